/*
 * Handles one location fix. It resolves the reported city to a posID and saves it, stops the
 * location manager, then tells the notifier whether the posID differs from the one saved before. A
 * null fix does nothing.
 */
package com.fentalix.weather.location;

import com.aliyun.map.location.AliLocation;
import com.aliyun.map.location.IAliLocationListener;
import com.fentalix.da.wrapper.DataWrapper;

final class LocationReceiver implements IAliLocationListener {
	private LocationService service;

	LocationReceiver(LocationService locationService) {
		service = locationService;
	}

	@Override
	public final void onReceive(AliLocation location) {
		String oldPosId = null;
		if (location != null) {
			String cityName = location.getCityInfo();
			String newPosId = null;
			if (cityName != null && !cityName.equals("")) {
				DataWrapper dataWrapper = new DataWrapper(
						service.context);
				oldPosId = dataWrapper.getWeatherInfo().getPosId();
				newPosId = new WeatherLocator(service.context)
						.updateLocation(cityName);
			} else {
				// oldPosId is also left null on this path, so the code below always reports a
				// change.
				new WeatherLocator(service.context).updateLocation("北京");
			}
			service.locationManager.stop();
			// No earlier posID counts as a change. For example, a saved "" with new X notifies
			// true, while a saved X with new X notifies false.
			if (oldPosId == null || oldPosId.equals("")) {
				service.listener.notifyLocationChanged(true);
				return;
			}
			if (newPosId == null || newPosId.equals(""))
				return;
			LocationChangeNotifier notifier = service.listener;
			boolean changed = true;
			if (oldPosId.equals(newPosId))
				changed = false;
			notifier.notifyLocationChanged(changed);
		}
	}
}
