/*
 * Shows weather text built from the CityWeather fields through a string resource looked up by
 * name, so a subclass only changes the format. It registers in setLayoutState, rebuilds the text
 * on each broadcast, and reset() unregisters.
 */
package com.fentalix.screensaver.view.saver.module.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.text.BaseTextModule;
import com.fentalix.screensaver.view.saver.weather.CityWeather;
import com.fentalix.tool.ResourceUtil;

/**
 * 天气文字：城市、天气、最高最低温度和更新时间，收到module_weather_updated时更新
 */
public class WeatherDetailsModule extends BaseTextModule {
	/**
	 * Name of the string resource, resolved on every update through ResourceUtil.getStringId.
	 */
	private final String format;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public WeatherDetailsModule(Context context) {
		this(context, "weather_details");
	}

	/** format：字符串名，参数依次为city, weather, high, low, time */
	protected WeatherDetailsModule(Context context, String format) {
		super(context);
		this.format = format;
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		getContext().registerReceiver(receiver, new IntentFilter("module_weather_updated"));
		update();
	}

	private void update() {
		CityWeather weather = CityWeather.getInstance(getContext());
		// Until weather has been fetched, the weather field is "", and the text is cleared instead
		// of being formatted with empty values.
		getTextView().setText(weather.get("weather").length() == 0 ? "" : getContext().getString(
				ResourceUtil.getStringId(getContext(), format), weather.get("city"), weather.get("weather"),
				weather.get("high"), weather.get("low"), weather.get("time")));
		// 文字变了，模块按新文字的宽度重新排版
		getTextView().requestLayout();
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
