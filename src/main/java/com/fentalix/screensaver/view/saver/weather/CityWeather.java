/*
 * Single process-wide holder of the current city's weather. The first getInstance builds it with
 * the application context, registers it for refresh and location broadcasts, starts the location
 * request and the update timer, and fetches once. Each fetch runs on a new thread, loads
 * item.properties for the saved position id, swaps in the whole Properties, sets the manager's
 * city code and broadcasts module_weather_updated. As its WeatherManager's provider and listener,
 * it answers isSupported and accepts by matching the weather text against KINDS and the hour
 * against night.
 */
package com.fentalix.screensaver.view.saver.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.controler.tools.WeatherProvider;
import com.fentalix.da.wrapper.DataWrapper;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.weather.location.LocationCallback;
import com.fentalix.weather.location.LocationService;
import com.fentalix.weather.update.UpdateTimer;
import com.fentalix.weather.weatherIf.WeatherListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;

/**
 * 配对 (first, second) = (天气种类，KINDS的下标：0晴 1多云 2阴 3雨 4雪；0白天 1夜晚，夜晚为18点到6点)。
 * isSupported 答这一对是否有效，accepts 答当前天气是否正是这一对（经 getManager().findListener）。
 * 当前城市的天气：从内容服务器取保存的posID的 weather/posID/item.properties（city, weather, high, low, time），
 * 收到 define_weather_updatetime_action_on 或 module_location_changed 时重取，取到后广播 module_weather_updated。
 */
public final class CityWeather extends BroadcastReceiver implements WeatherProvider, WeatherListener,
		LocationCallback, Runnable {
	public static final String[] KINDS = { "晴", "多云", "阴", "雨", "雪" };
	private static CityWeather instance;
	private Context context;
	private WeatherManager manager = new WeatherManager();
	/**
	 * The fetch thread replaces this as a whole while the UI thread reads it; volatile makes the
	 * new set visible, and readers never see one that is half loaded.
	 */
	private volatile Properties data = new Properties();

	private CityWeather(Context context) {
		this.context = context;
		manager.setProvider(this);
		manager.addListener(this);
		IntentFilter filter = new IntentFilter("define_weather_updatetime_action_on");
		filter.addAction("module_location_changed");
		context.registerReceiver(this, filter);
		com.fentalix.weather.location.WeatherManager locator = new com.fentalix.weather.location.WeatherManager(
				context);
		locator.setCallback(this);
		locator.getLocationService().requestIfUnknown(context); // 没有保存的城市时定位
		new UpdateTimer(context).start();
		update();
	}

	public static synchronized CityWeather getInstance(Context context) {
		if (instance == null)
			instance = new CityWeather(context.getApplicationContext());
		return instance;
	}

	public WeatherManager getManager() {
		return manager;
	}

	/** 天气的一项：city, weather, high, low, time；还没有时为"" */
	public String get(String key) {
		return data.getProperty(key, "");
	}

	public boolean isSupported(int kind, int night) {
		return kind >= 0 && kind < KINDS.length && (night == 0 || night == 1);
	}

	public boolean accepts(int kind, int night) {
		int now = -1;
		// The first KINDS entry found in the text wins, so "多云转晴" yields 0 because 晴 is checked
		// first; with no match, now stays -1 and no kind from 0 to 4 is accepted.
		for (int i = 0; i < KINDS.length && now < 0; i++)
			if (get("weather").contains(KINDS[i]))
				now = i;
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Night runs from 18:00 to 05:59: hour 18 or hour 5 gives 1, and hour 6 gives 0.
		return kind == now && night == (hour < 6 || hour >= 18 ? 1 : 0);
	}

	/** 在后台线程重取天气 */
	public void update() {
		new Thread(this).start();
	}

	public void run() {
		String posId = new DataWrapper(context).getWeatherInfo().getPosId();
		// Without a saved position id there is nothing to fetch, so the old data stays and no
		// broadcast is sent.
		if (posId == null || posId.equals(""))
			return;
		try {
			InputStream input = new URL(ContentManager.getServerUrl(context) + "/weather/" + posId
					+ "/item.properties").openStream();
			Properties props = new Properties();
			props.load(new InputStreamReader(input, "UTF-8"));
			input.close();
			// Swapped in only after a complete load, so a failed fetch leaves the previous data
			// and sends no broadcast.
			data = props;
			manager.setCityCode(posId);
			Intent intent = new Intent("module_weather_updated");
			intent.putExtra("value", posId);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			LocationService.logError(this, e.toString());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		update();
	}

	public void onLocationUpdated() {
		update();
	}
}
