/*
 * Turns a city name into a posID through the city database, saves it with the city and a
 * timestamp, and broadcasts that the location changed. It also has static helpers for counting
 * substrings, reading manifest meta-data, and reading or appending files. Each instance builds its
 * own CityDbHelper, whose constructor copies the database on first run and loads the hot-city
 * list.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentalix.da.wrapper.DataWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class WeatherLocator {
	private Context context = null;
	private WeatherInfo info;
	private CityDbHelper cityDb;

	public WeatherLocator() {
	}

	protected WeatherLocator(Context context) {
		this.context = context;
		info = new WeatherInfo();
		cityDb = new CityDbHelper(this.context, "city.db");
	}

	/**
	 * Counts non-overlapping matches by jumping past each one. For example, "aaaa" with "aa" gives
	 * 2, and a null or empty value for either argument gives 0.
	 */
	public static int countOccurrences(String src, String find) {
		int i = 0;
		int j = 0;
		boolean empty = src == null || src.length() == 0;
		i = 0;
		if (!empty) {
			empty = find == null || find.length() == 0;
			i = 0;
			if (!empty)
				while (true) {
					j = src.indexOf(find, j);
					if (j == -1)
						break;
					i++;
					j += find.length();
				}
		}
		return i;
	}

	public static String getMetaData(Context context, String key) {
		String value = null;

		try {
			PackageManager pkgManager = context.getPackageManager();
			String pkgName = context.getPackageName();

			// Without GET_META_DATA, metaData is null.
			ApplicationInfo appInfo = pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);
			// getString returns null for a numeric meta-data value, so it is read as an int and
			// turned into text. A missing key or any lookup failure gives null.
			if (value == null && appInfo.metaData.containsKey(key))
				value = Integer.toString(appInfo.metaData.getInt(key));
			return value;
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean appendToFile(String path,
			String content, boolean append) {
		try {
			File file = new File(path);
			File parentDir = new File(file.getParent());
			if (!file.exists()) {
				parentDir.mkdirs();
				file.createNewFile();
			}
			try (FileWriter fw = new FileWriter(path, true)) {
				fw.write(content);
			}
			return true;
		} catch (IOException e) {
		}
		return false;
	}

	public static String readFile(String path) {
		try {
			try (FileInputStream input = new FileInputStream(
					path)) {
				byte[] buffer = new byte[input.available()];
				input.read(buffer);
				return EncodingUtils.getString(buffer, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 更新地理位置 */
	protected final String updateLocation(String city) {
		String posid = null;
		// A null or empty city saves nothing, sends no broadcast and returns null.
		if (city != null && !"".equals(city)) {
			posid = cityDb.getPosId(city);
			// An unknown city falls back to the posID of 北京, but the requested city name is still
			// what gets saved.
			if (null == posid)
				posid = cityDb.getPosId("北京"); // 默认北京
			info.setCity(city);
			info.setPosId(posid);
			info.setUpdateTime(Long.toString(System.currentTimeMillis()));
			DataWrapper dataWrapper = new DataWrapper(
					context);
			dataWrapper.saveWeatherInfo(info);

			// Both broadcasts go out after the save, so receivers that read the stored info see
			// the new values.
			Intent locationIntent = new Intent("module_location_changed");
			context.sendBroadcast(locationIntent); // 发送定位的广播
			Intent gpsIntent = new Intent("module_location_gps_success");
			context.sendBroadcast(gpsIntent); // 发送gps的广播
		}
		return posid;
	}
}
