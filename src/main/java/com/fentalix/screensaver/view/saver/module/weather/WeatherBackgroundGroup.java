/*
 * Holds one subgroup per weather index (kind*2 + night) and shows only the one that matches the
 * current weather, checking again on each module_weather_updated broadcast.
 */
package com.fentalix.screensaver.view.saver.module.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.module.ModuleGroup;
import com.fentalix.screensaver.view.saver.weather.CityWeather;

import java.io.File;

/**
 * 按天气显示的一组：组目录下的子目录名为"种类_夜晚"（种类见CityWeather.KINDS，0白天 1夜晚，如3_1为雨天夜晚），各有自己的layout.xml
 */
public class WeatherBackgroundGroup extends ModuleGroup {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show();
		}
	};

	public WeatherBackgroundGroup(Context context) {
		super(context);
	}

	@Override
	public void setFolderName(String folderName) {
		// Ten indices cover five kinds: i=7 gives the folder ".../3_1". A group is added even when
		// its folder is missing, so each child's position keeps matching its index.
		for (int i = 0; i < CityWeather.KINDS.length * 2; i++) {
			ModuleGroup group = new ModuleGroup(getContext());
			String sub = folderName + "/" + i / 2 + "_" + i % 2;
			if (new File(LaunchState.resource, sub).exists())
				group.setFolderName(sub);
			addGroup(group);
		}
		getContext().registerReceiver(receiver, new IntentFilter("module_weather_updated"));
		show();
	}

	private void show() {
		int weatherIndex = WeatherIconModule.currentWeatherIndex(getContext());
		// When the weather is unknown (-1), every subgroup is hidden.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(i == weatherIndex ? VISIBLE : GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes the registration made in setFolderName; detaching without that registration would
		// make unregisterReceiver throw.
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
}
