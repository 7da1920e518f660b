/*
 * Opens the microblog URL returned by AboutConfig in whatever app handles VIEW for it, starting
 * from the activity passed in at construction.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentalix.controler.tools.about.AboutConfig;

/**
 * 打开官方微博页面关注我们
 */
public class AttentionClickListener implements View.OnClickListener {
	private final Activity activity;

	public AttentionClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(AboutConfig.getInstance(activity).getMicroblogValue())));
	}
}
