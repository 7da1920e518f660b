/*
 * Checks that HelpListAdapter turns lists of maps into help entries: group rows show the
 * GroupQuestion value and child rows show the ChildAnswer value. Views are found through
 * ResourceUtil ids looked up by name. The group arrow's background drawable shows whether the
 * group is expanded.
 */
package com.fentalix.view.tools.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpListAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A raw one-entry list holding a one-key map, the shape the adapter takes for both the group
	 * data and the child data.
	 */
	private static List one(String key, String value) {
		Map map = new HashMap();
		map.put(key, value);
		List list = new ArrayList();
		list.add(map);
		return list;
	}

	/**
	 * Reads the resource id the arrow's background was created from, using Robolectric's drawable
	 * shadow.
	 */
	private int arrowOf(View group) {
		ImageView arrow = (ImageView) group.findViewById(ResourceUtil.getViewId(context, "image_expand_browser_tint"));
		return shadowOf(arrow.getBackground()).getCreatedFromResId();
	}

	@Test
	public void groupShowsQuestionWithArrowByStateAndChildShowsAnswer() {
		HelpListAdapter adapter = new HelpListAdapter(context, one("GroupQuestion", "怎么解锁？"),
				one("ChildAnswer", "向上滑动"));

		View collapsed = adapter.getGroupView(0, false, null, null);
		assertEquals("怎么解锁？", ((TextView) collapsed.findViewById(
				ResourceUtil.getViewId(context, "text_question_content"))).getText().toString());
		assertEquals(ResourceUtil.getDrawableId(context, "expandablelist_arrow_2_right"), arrowOf(collapsed));
		// Passing the collapsed view back in as convertView checks that a reused row is switched
		// to the down arrow when its group is expanded.
		assertEquals(ResourceUtil.getDrawableId(context, "expandablelist_arrow_2_down"),
				arrowOf(adapter.getGroupView(0, true, collapsed, null)));

		View child = adapter.getChildView(0, 0, true, null, null);
		assertEquals("向上滑动", ((TextView) child.findViewById(ResourceUtil.getViewId(context, "child_text")))
				.getText().toString());
		assertEquals(1, adapter.getChildrenCount(0));
	}
}
