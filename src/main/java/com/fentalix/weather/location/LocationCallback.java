/*
 * Notified by LocationChangeNotifier after a location change is detected.
 */
package com.fentalix.weather.location;

public abstract interface LocationCallback {
	public abstract void onLocationUpdated();
}
