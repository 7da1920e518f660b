/*
 * On click it sets SettingsHomeActivity's touched flag, passes launcher.apk to
 * ResourceManager.installApk, and stores last_install_over as true.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.content.ResourceManager;

/**
 * 安装锁屏桌面插件，并记下刚安装过，回到页面时据此刷新
 */
public class InstallClickListener implements View.OnClickListener {
	private final SettingsHomeActivity activity;

	public InstallClickListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.touched = true;
		ResourceManager.getInstance(activity).installApk("launcher.apk");
		// Written as soon as installApk returns, which happens once the installer intent has been
		// sent, not when installation finishes.
		activity.preferences.edit().putBoolean("last_install_over", true).commit();
	}
}
