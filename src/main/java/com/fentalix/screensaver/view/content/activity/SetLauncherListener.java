/*
 * Starts the HOME intent so the system can offer its launcher choice, after first flagging the
 * activity.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.view.content.adapter.HomeLauncherHelper;

/**
 * 设置默认桌面：请求 HOME，由系统让用户选择并设为默认
 */
public class SetLauncherListener implements View.OnClickListener {
	final SettingsHomeActivity activity;

	public SetLauncherListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag is set before startActivity, so it is already true by the time control leaves
		// the activity.
		activity.touched = true;
		activity.startActivity(HomeLauncherHelper.getHomeIntent());
	}
}
