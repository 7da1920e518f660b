package com.fentalix.screensaver.view.saver.module.weather;

import android.content.Context;

/**
 * 简短的天气文字：天气和温度范围
 */
public class WeatherSummaryModule extends WeatherDetailsModule {

	public WeatherSummaryModule(Context context) {
		// Same fields as the details module, formatted by the weather_summary string.
		super(context, "weather_summary");
	}
}
