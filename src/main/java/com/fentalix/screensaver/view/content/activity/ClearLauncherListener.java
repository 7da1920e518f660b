/*
 * Adds one step in front of SetLauncherListener's click handling.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.view.content.adapter.HomeLauncherHelper;

/**
 * 清除默认桌面：先启用 FakeLaunchActivity 再请求 HOME，系统就丢掉默认桌面；离开页面时再关掉它
 */
public class ClearLauncherListener extends SetLauncherListener {

	public ClearLauncherListener(SettingsHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		// This runs before super.onClick so that the fake home entry is already enabled when the
		// inherited HOME request goes out.
		HomeLauncherHelper.setFakeHomeEnabled(activity, true);
		super.onClick(v);
	}
}
