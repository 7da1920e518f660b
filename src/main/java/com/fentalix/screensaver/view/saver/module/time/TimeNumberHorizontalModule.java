/*
 * Supplies the current time as "HH:MM" for the digit-image row, following the device's 12/24-hour
 * setting.
 */
package com.fentalix.screensaver.view.saver.module.time;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

/**
 * 横排的时间数字（时:分），按系统的12/24小时制
 */
public class TimeNumberHorizontalModule extends NumberModule {

	public TimeNumberHorizontalModule(Context context) {
		super(context);
	}

	@Override
	protected String getText(Calendar now) {
		boolean is24 = DateFormat.is24HourFormat(getContext());
		int hour = now.get(is24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
		// Calendar.HOUR runs 0-11, so in 12-hour mode 0 becomes 12: 00:30 shows "12:30" and 13:05
		// shows "01:05".
		return String.format(Locale.US, "%02d:%02d", !is24 && hour == 0 ? 12 : hour, now.get(Calendar.MINUTE));
	}
}
