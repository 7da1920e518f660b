/*
 * Provides the fixed file under the app's external files directory where the user's own image is
 * kept. It also starts a content picker that asks for the picked image to be cropped to the screen
 * size and written to that file.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 用户自己的图片（背景和Banner选"-1"时使用）
 */
public class CustomImage {
	private static CustomImage instance;

	private final String path;

	private CustomImage(Context context) {
		// 裁剪程序要能写入，放在外部存储的应用目录
		path = new File(context.getExternalFilesDir(null), "custom_image").getPath();
	}

	public static CustomImage getInstance(Context context) {
		if (instance == null)
			instance = new CustomImage(context.getApplicationContext());
		return instance;
	}

	public String getPath() {
		return path;
	}

	/**
	 * 从相册选一张图片，按屏幕比例裁剪后保存到getPath()
	 */
	public static void openEditor(Context context) {
		// Aspect ratio and output size both use the current display pixels; for example, 1080x2340
		// asks for a 1080:2340 crop saved at that size.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", metrics.widthPixels);
		intent.putExtra("aspectY", metrics.heightPixels);
		intent.putExtra("outputX", metrics.widthPixels);
		intent.putExtra("outputY", metrics.heightPixels);
		// The output extra points at getPath(), so a new pick replaces the previous image.
		intent.putExtra("output", Uri.fromFile(new File(getInstance(context).getPath())));
		context.startActivity(intent);
	}
}
