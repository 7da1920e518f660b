/*
 * Passes every click straight to ActionHelper.openEvaluatePage with the activity given at
 * construction.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.view.View;

import com.fentalix.weather.weatherIf.ActionHelper;

/**
 * 去应用市场评价
 */
public class EvaluateClickListener implements View.OnClickListener {
	private final Activity activity;

	public EvaluateClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActionHelper.openEvaluatePage(activity);
	}
}
