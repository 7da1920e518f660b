/*
 * Supplies the Gregorian month and day as "MM-DD"; Calendar.MONTH counts from 0, so March 7 gives
 * "03-07".
 */
package com.fentalix.screensaver.view.saver.module.time;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/**
 * 公历日期数字（月-日）
 */
public class SolarDateNumberModule extends NumberModule {

	public SolarDateNumberModule(Context context) {
		super(context);
	}

	@Override
	protected String getText(Calendar now) {
		return String.format(Locale.US, "%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}
}
