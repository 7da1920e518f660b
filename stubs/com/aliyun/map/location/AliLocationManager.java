package com.aliyun.map.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Aliyun map location SDK: reports on the main thread the city of the device's
 * last known location from Android's LocationManager, or null when there is none. The city comes
 * from Geocoder (its locality, without "市"); where that gives nothing (as under Robolectric), it
 * is the nearest of a few big cities' centres within one degree, else none. GPS settings, register,
 * start and stop have nothing to do here.
 */
public class AliLocationManager {
	private static final String[] CITIES = { "北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "南京", "成都",
			"武汉", "西安" };
	private static final double[] CENTRES = { 39.90, 116.41, 31.23, 121.47, 39.13, 117.20, 29.56, 106.55, 23.13,
			113.26, 22.54, 114.06, 30.27, 120.16, 32.06, 118.80, 30.66, 104.07, 30.59, 114.31, 34.34, 108.94 };
	private Context context;

	public AliLocationManager(Context context) {
		this.context = context;
	}

	public void setNeedAddress(boolean need) {
	}

	public void register(String key) {
	}

	public void setOpenGPS(boolean open) {
	}

	public void setGPSWorkFreq(int freq) {
	}

	public void setTimeOut(long timeout) {
	}

	public void setCoorType(String type) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void getCurrentLocation(final IAliLocationListener listener) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : manager.getProviders(true))
			if (last == null)
				last = manager.getLastKnownLocation(provider);
		final AliLocation location = last == null ? null : new AliLocation(cityOf(last));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onReceive(location);
			}
		});
	}

	private String cityOf(Location location) {
		double lat = location.getLatitude(), lon = location.getLongitude();
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lon, 1);
			if (found != null && !found.isEmpty() && found.get(0).getLocality() != null)
				return found.get(0).getLocality().replaceAll("市$", "");
		} catch (Exception e) {
		}
		String city = null;
		double best = 1;
		for (int i = 0; i < CITIES.length; i++) {
			double dLat = CENTRES[2 * i] - lat, dLon = CENTRES[2 * i + 1] - lon;
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				city = CITIES[i];
			}
		}
		return city;
	}
}
