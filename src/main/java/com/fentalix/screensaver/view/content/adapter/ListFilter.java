/*
 * Offers a paged, three-per-page view of a resource list.
 */
package com.fentalix.screensaver.view.content.adapter;

import java.util.AbstractList;
import java.util.List;

/**
 * 过滤要显示的资源
 */
public class ListFilter {

	/**
	 * 资源列表按三个一页的视图，随资源列表变化；null时为空
	 */
	public static List splitIntoPages(final List resources) {
		return new AbstractList() {
			public Object get(int page) {
				// Page p covers indexes 3p up to 3p+3, cut at the end. With 7 items, size is
				// (7+2)/3 = 3 and page 2 is subList(6, 7).
				return resources.subList(page * 3, Math.min(page * 3 + 3, resources.size()));
			}

			public int size() {
				return resources == null ? 0 : (resources.size() + 2) / 3;
			}
		};
	}
}
