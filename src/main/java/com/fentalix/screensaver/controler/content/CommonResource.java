/*
 * Describes one theme by its fixed id, group, local directory and preview image. It also holds a
 * raw attribute map, taken from the server list or from item.properties, which the getters read by
 * key. The download state is not stored; it is checked on disk on each call.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;
import java.util.Map;

/**
 * 一个主题资源：列表中的属性，本地目录和预览图地址
 */
public class CommonResource {
	private final String resourceId;
	/** 所在分组 */
	final String typeId;
	/** 本地目录 files/themes/<resourceId> */
	final String path;
	private final String bigPicture;
	final Map values;

	CommonResource(String resourceId, String typeId, String path, String bigPicture, Map values) {
		this.resourceId = resourceId;
		this.typeId = typeId;
		this.path = path;
		this.bigPicture = bigPicture;
		this.values = values;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceTitle() {
		return (String) values.get("title");
	}

	public String getBigPicture() {
		return bigPicture;
	}

	public String getResourceKey() {
		return (String) values.get("key");
	}

	/** 内置主题为true，不能删除 */
	public boolean isBuiltIn() {
		return "inside".equals(resourceId);
	}

	/** 下载状态："downloaded"或"undownloaded" */
	public String getDownloadStatus() {
		// A theme counts as downloaded once layout.xml exists in its directory.
		return new File(path, "layout.xml").exists() ? "downloaded" : "undownloaded";
	}

	public boolean getStaticBg() {
		// Only the exact string "true" counts as true; a missing key gives false.
		return "true".equals(values.get("static_bg"));
	}

	public int getBgChangeStyle() {
		// A missing style gives 0. A value that is not numeric makes parseInt throw
		// NumberFormatException.
		return values.get("bg_change_style") == null ? 0 : Integer.parseInt((String) values.get("bg_change_style"));
	}

	public boolean getHeaderChange() {
		return "true".equals(values.get("header_change"));
	}
}
