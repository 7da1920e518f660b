/*
 * Supplies the lunar month and day, taken from the platform ChineseCalendar, as "MM-DD" text for
 * the inherited digit-image row.
 */
package com.fentalix.screensaver.view.saver.module.time;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;
import java.util.Locale;

/**
 * 农历日期数字（月-日），由系统的ChineseCalendar换算；API 24以下不显示
 */
public class LunarDateNumberModule extends NumberModule {

	public LunarDateNumberModule(Context context) {
		super(context);
	}

	@Override
	protected String getText(Calendar now) {
		// ChineseCalendar exists only from API 24 (N); below that the empty text makes update()
		// set no image.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return "";
		ChineseCalendar lunar = new ChineseCalendar(now.getTime());
		// MONTH counts from 0, hence the +1: lunar month one, day five gives "01-05".
		return String.format(Locale.US, "%02d-%02d", lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
	}
}
