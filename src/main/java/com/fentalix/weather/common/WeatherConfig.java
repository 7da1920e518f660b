package com.fentalix.weather.common;

/** 天气的配置 */
public class WeatherConfig {
	/** 两次天气更新广播的间隔（毫秒） */
	public static long UPDATE_INTERVAL = 30 * 60 * 1000L;
}
