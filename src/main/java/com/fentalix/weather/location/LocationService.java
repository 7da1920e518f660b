/*
 * Wraps a location manager that asks for one fix per request. The constructor turns on address
 * lookup and GPS and sets the GPS frequency, timeout and coordinate type. Each request starts the
 * manager and hands results to a LocationReceiver, which stops the manager again. The receiver
 * reports through the LocationChangeNotifier given to setListener, which must be set before a fix
 * arrives.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.util.Log;

import com.aliyun.map.location.AliLocationManager;
import com.fentalix.da.wrapper.DataWrapper;

/** 这个类主要实现的功能是：定位和刷新位置 */
public class LocationService {
	AliLocationManager locationManager = null;
	Context context;
	LocationChangeNotifier listener; // 监听location是否发生了改变
	private LocationReceiver receiver; // 接收定位结果

	public LocationService() {
	}

	public LocationService(Context context) {
		receiver = new LocationReceiver(this);
		this.context = context;
		locationManager = new AliLocationManager(context.getApplicationContext());
		locationManager.setNeedAddress(true);
		locationManager.register(context.getPackageName());
		locationManager.setOpenGPS(true); // 打开gps
		locationManager.setGPSWorkFreq(3000);
		locationManager.setTimeOut(18000L);
		locationManager.setCoorType("standard");
	}

	private void requestLocation() {
		try {
			locationManager.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fix is requested even if start threw; that exception is only printed.
		locationManager.getCurrentLocation(receiver);
	}

	public static void logInfo(Object source, String info) {
		// Both log helpers prefix the caller's simple class name, giving for example
		// "LocationChangeNotifier--位置改变".
		Log.i("ww-ad", source.getClass().getSimpleName() + "--" + info);
	}

	public static void logError(Object source, String error) {
		Log.e("ww-ad", source.getClass().getSimpleName() + "--" + error);
	}

	/** 刷新位置 */
	public final void refreshLocation(Context context) {
		requestLocation();
	}

	public final void setListener(LocationChangeNotifier listener) {
		this.listener = listener;
	}

	/**
	 * Requests a fix only when no posID has been saved yet. When a location is already stored, no
	 * location request is made.
	 */
	public final void requestIfUnknown(Context context) {
		DataWrapper dataWrapper = new DataWrapper(context);
		WeatherInfo weatherInfo = dataWrapper.getWeatherInfo();
		String posId = weatherInfo.getPosId();
		if (posId == null || posId.equals("")) {
			requestLocation();
		}
	}
}
