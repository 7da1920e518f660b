/*
 * Relays a location-change result. Only a true flag sends the "module_location_changed" broadcast
 * and calls the manager's LocationCallback.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.content.Intent;


public class LocationChangeNotifier {
	WeatherManager manager;
	private Context context;

	LocationChangeNotifier() {
	}

	LocationChangeNotifier(WeatherManager weatherManager,
			Context context) {
		manager = weatherManager;
		this.context = context;
	}

	/** 刷新位置通知 */
	public void notifyLocationChanged(boolean isChanged) {
		LocationService.logInfo(this,"判断位置是否改变");
		if (isChanged) {
			LocationService.logInfo(this,"位置改变");
			Intent locationIntent = new Intent("module_location_changed");
			context.sendBroadcast(locationIntent);
			// The manager's callback must be set through setCallback before any change is
			// reported.
			manager.callback.onLocationUpdated(); // 刷新location的回调
		}
	}
}
