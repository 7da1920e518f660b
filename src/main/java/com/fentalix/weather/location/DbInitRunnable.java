/*
 * Builds the city database helper off the calling thread, which includes the first-run copy, then
 * stores it on the manager that started it.
 */
package com.fentalix.weather.location;

final class DbInitRunnable implements Runnable {
	private WeatherManager manager;

	DbInitRunnable(WeatherManager weatherManager) {
		manager = weatherManager;
	}

	@Override
	public final void run() {
		CityDbHelper cityDbHelper = new CityDbHelper(manager.context, "city.db"); // 初始化数据表city.db
		manager.cityDb = cityDbHelper; // manager的数据库
	}
}
