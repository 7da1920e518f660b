/*
 * On each click it shares the installed app's own APK as an ACTION_SEND stream through
 * MicroChannelShareListener.share. When newVersion is above savedVersion, it also stores
 * newVersion under "about_install" and hides the "new" badge. Both versions are fixed at
 * construction, so later clicks on the same listener repeat that write and hide.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.fentalix.tool.ResourceUtil;

import java.io.File;

/**
 * 分享本应用的安装包；记下这次的版本并去掉“新”标记
 */
public class InstallApkShareListener implements View.OnClickListener {
	private final Context context;
	private final int newVersion;
	private final int savedVersion;
	private final SharedPreferences preferences;
	private final Activity activity;

	public InstallApkShareListener(Context context, int newVersion, int savedVersion, SharedPreferences preferences,
			Activity activity) {
		this.context = context;
		this.newVersion = newVersion;
		this.savedVersion = savedVersion;
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (newVersion > savedVersion) {
			preferences.edit().putInt("about_install", newVersion).commit();
			activity.findViewById(ResourceUtil.getViewId(activity, "about_image_share_install_new")).setVisibility(View.GONE);
		}
		// sourceDir is the path of the installed base APK, so no copy is made before sharing.
		Uri apk = Uri.fromFile(new File(context.getApplicationInfo().sourceDir));
		MicroChannelShareListener.share(activity, new Intent(Intent.ACTION_SEND)
				.setType("application/vnd.android.package-archive").putExtra(Intent.EXTRA_STREAM, apk));
	}
}
