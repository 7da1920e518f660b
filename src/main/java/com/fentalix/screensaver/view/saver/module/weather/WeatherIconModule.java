/*
 * Shows the icon for the current weather index and reloads it on each module_weather_updated
 * broadcast; WeatherBackgroundGroup uses currentWeatherIndex to pick its subgroup.
 */
package com.fentalix.screensaver.view.saver.module.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ImageModule;
import com.fentalix.screensaver.view.saver.weather.CityWeather;
import com.fentalix.screensaver.view.saver.weather.WeatherManager;

/**
 * 天气图标：模块目录中按文件名排序的第 种类*2+夜晚 张图片（种类见CityWeather.KINDS），天气未知时为index_of_resource那张
 */
public class WeatherIconModule extends ImageModule {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public WeatherIconModule(Context context) {
		super(context);
	}

	/** 当前天气的序号 种类*2+夜晚，未知时为-1 */
	static int currentWeatherIndex(Context context) {
		WeatherManager manager = CityWeather.getInstance(context).getManager();
		// Walks the indices in order, splitting i into kind i/2 and night i%2, until the manager
		// reports a pair as unsupported; the first pair with a listener wins, so a rainy night (3,
		// 1) returns 7.
		for (int i = 0; manager.isSupported(i / 2, i % 2); i++)
			if (manager.findListener(i / 2, i % 2) != null)
				return i;
		return -1;
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		getContext().registerReceiver(receiver, new IntentFilter("module_weather_updated"));
		update();
	}

	private void update() {
		int index = currentWeatherIndex(getContext());
		// When nothing matches, the previous icon stays in place.
		if (index >= 0)
			imageView.setImageBitmap(getBitmap(index));
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
