/*
 * Stores the weather location's city, posID and update time as strings in the private preferences
 * file weather_info, and rebuilds a WeatherInfo from them.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.weather.location.WeatherInfo;

/** 天气位置的存取：城市、posID和更新时间保存在SharedPreferences */
public class DataWrapper {
	private SharedPreferences prefs;

	public DataWrapper(Context context) {
		prefs = context.getSharedPreferences("weather_info", Context.MODE_PRIVATE);
	}

	/** 从不为null；还没有定位过时posID为null */
	public WeatherInfo getWeatherInfo() {
		// A new object is built from the stored values on each call. Changes to it are not saved
		// until it is passed to saveWeatherInfo.
		WeatherInfo info = new WeatherInfo();
		info.setCity(prefs.getString("city", null));
		info.setPosId(prefs.getString("posID", null));
		info.setUpdateTime(prefs.getString("updateTime", null));
		return info;
	}

	public void saveWeatherInfo(WeatherInfo info) {
		// All three keys are written in one edit, and commit writes them synchronously.
		prefs.edit().putString("city", info.getCity()).putString("posID", info.getPosId())
				.putString("updateTime", info.getUpdateTime()).commit();
	}
}
