/*
 * Resolves resource ids by name and type through Resources.getIdentifier in the app's own package.
 * Each public method fixes the type, and the pairs getId/getViewId, getLayout/getLayoutId and
 * getDrawable/getDrawableId resolve identically.
 */
package com.fentalix.tool;

import android.content.Context;

/**
 * 按名字查找资源id，代码不直接使用R类
 */
public final class ResourceUtil {

	private static int find(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// treat 0 as not found.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getLayout(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getLayoutId(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getDrawable(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int getDrawableId(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return find(context, name, "string");
	}

	public static int getColorId(Context context, String name) {
		return find(context, name, "color");
	}

	public static int getRawId(Context context, String name) {
		return find(context, name, "raw");
	}
}
