/*
 * Tracks which theme directory the lock screen uses and persists that choice through
 * ContentManager under "saver_resource". restore reads the saved path back and falls back to the
 * built-in theme, which getBuiltIn unpacks from assets on first use. A theme directory counts as
 * usable only when it contains layout.xml.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 锁屏正在使用的主题目录；内置主题从assets/theme复制到files/themes/inside
 */
public final class SaverResources {
	/**
	 * Last applied or restored theme path; it stays null until apply or restore runs.
	 */
	public static String current;

	public static String getBuiltIn(Context context) {
		File dir = new File(context.getFilesDir(), "themes/inside");
		// layout.xml marks a finished copy, so the assets are copied again whenever it is missing.
		if (!new File(dir, "layout.xml").exists())
			copyAsset(context, "theme", dir);
		return dir.getAbsolutePath();
	}

	private static void copyAsset(Context context, String asset, File target) {
		try {
			// For an asset directory, list returns its children and the method recurses into each
			// one; an empty array means asset is a single file, which is copied below.
			String[] names = context.getAssets().list(asset);
			if (names.length > 0) {
				for (int i = 0; i < names.length; i++)
					copyAsset(context, asset + "/" + names[i], new File(target, names[i]));
				return;
			}
			target.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(asset);
			FileOutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void apply(Context context, String path) {
		current = path;
		ContentManager.getInstance(context).putString("saver_resource", path);
	}

	/** 从设置恢复当前主题，没有或已不在时用内置主题 */
	public static String restore(Context context) {
		String saved = ContentManager.getInstance(context).getString("saver_resource");
		current = !"".equals(saved) && new File(saved, "layout.xml").exists() ? saved : getBuiltIn(context);
		return current;
	}
}
