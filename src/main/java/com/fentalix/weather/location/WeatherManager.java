/*
 * Ties the weather location parts together. The constructor starts the city-database thread, then
 * creates the data layer and a location service whose notifier points back to this manager. The
 * saved weather info comes through DataWrapper, and the hot-city list and posID lookups come
 * through cityDb.
 */
package com.fentalix.weather.location;

import android.content.Context;

import com.fentalix.da.wrapper.DataWrapper;

import java.util.List;

/** 主体类：核心包含数据层和定位组件 */
public class WeatherManager {
	CityDbHelper cityDb;
	Context context;
	LocationCallback callback; // 刷新location的回调
	private Runnable initTask; // 数据库初始化线程操作
	private Thread initThread; // 数据库初始化线程
	private DataWrapper dataWrapper; // 存取数据库
	private LocationService locationService; // 定位类

	public WeatherManager() {
	}

	/** 初始化：数据库，获取数据，定位 */
	public WeatherManager(Context context) {
		// cityDb is filled in on this background thread; getPosId and getCityList wait for it.
		initTask = new DbInitRunnable(this); // 初始化数据库操作
		this.context = context;
		initThread = new Thread(initTask); // 初始化数据库线程
		initThread.start(); // 开启初始化数据库线程

		dataWrapper = new DataWrapper(context); // 添加数据层
		
		locationService = new LocationService(context); // 添加定位：只是初始化AliLocationManager和定位参数
		// The notifier holds this manager and calls its callback, so setCallback should be called
		// before location updates can arrive.
		locationService.setListener(new LocationChangeNotifier(this, context));
	}

	public final DataWrapper getDataWrapper() {
		return dataWrapper;
	}

	public final String getPosId(String city) {
		awaitCityDb();
		return cityDb.getPosId(city);
	}

	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public final WeatherInfo getWeatherInfo() {
		return dataWrapper.getWeatherInfo();
	}

	public final List getCityList() {
		awaitCityDb();
		return cityDb.hotCities;
	}

	/** 等数据库初始化线程结束，cityDb才可用 */
	private void awaitCityDb() {
		try {
			initThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and returns early, even though the init thread may not
			// have finished yet.
			Thread.currentThread().interrupt();
		}
	}

	public final LocationService getLocationService() {
		return locationService;
	}
}
