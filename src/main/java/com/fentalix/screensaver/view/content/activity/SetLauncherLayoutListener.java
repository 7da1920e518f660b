/*
 * Opens the launcher chooser dialog when the view is clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.view.View;

import com.fentalix.screensaver.view.content.launcher.LauncherDialog;

/**
 * 打开常用桌面选择框
 */
public class SetLauncherLayoutListener implements View.OnClickListener {
	private final Activity activity;

	public SetLauncherLayoutListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A fresh dialog is built and shown on every click; no instance is kept.
		new LauncherDialog(activity).show();
	}
}
