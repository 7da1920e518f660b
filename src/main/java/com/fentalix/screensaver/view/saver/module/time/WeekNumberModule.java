/*
 * Shows the weekday as one digit: DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one picks
 * images 0-6, and Saturday gives "6".
 */
package com.fentalix.screensaver.view.saver.module.time;

import android.content.Context;

import java.util.Calendar;

/**
 * 星期：目录中的第1～7张图片依次为星期日～星期六
 */
public class WeekNumberModule extends NumberModule {

	public WeekNumberModule(Context context) {
		super(context);
	}

	@Override
	protected String getText(Calendar now) {
		return String.valueOf(now.get(Calendar.DAY_OF_WEEK) - 1);
	}
}
