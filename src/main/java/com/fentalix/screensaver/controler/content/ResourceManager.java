/*
 * Copies an APK bundled in the app's assets into the app's private files directory, then hands
 * that copy to the system package installer through a VIEW intent. There is one instance per
 * process, built from the application context, so holding it does not keep an activity alive.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 随应用附带的 apk 的安装
 */
public class ResourceManager {
	/**
	 * Created lazily by the first getInstance call; no lock guards the null check.
	 */
	private static ResourceManager instance;
	private final Context context;

	private ResourceManager(Context context) {
		this.context = context;
	}

	public static ResourceManager getInstance(Context context) {
		if (instance == null)
			instance = new ResourceManager(context.getApplicationContext());
		return instance;
	}

	/**
	 * 把 assets 中的 apk 复制到 files 目录（安装程序可读），交给系统安装程序
	 */
	public void installApk(String apkName) {
		try {
			// If any open, read or write here fails, the method returns before the installer is
			// launched, and a partly written file may remain.
			InputStream input = context.getAssets().open(apkName);
			FileOutputStream output = context.openFileOutput(apkName, Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = input.read(buffer)) != -1)
				output.write(buffer, 0, count);
			input.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getFileStreamPath resolves the same location that openFileOutput wrote to under apkName.
		intent.setDataAndType(Uri.fromFile(context.getFileStreamPath(apkName)), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the stored context is the application context, not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
