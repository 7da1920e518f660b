/*
 * Keeps a process-wide theme directory to preview. While none is set, or after it is reset to
 * null, the built-in theme is returned.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

/**
 * 预览的主题目录，没有设置时预览内置主题
 */
public final class PreviewResources {
	private static String preview;

	public static void setPreview(String path) {
		preview = path;
	}

	public static String getPreview(Context context) {
		return preview != null ? preview : SaverResources.getBuiltIn(context);
	}
}
