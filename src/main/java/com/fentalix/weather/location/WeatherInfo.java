package com.fentalix.weather.location;

/**
 * The saved location: city name, its posID (weatherData) and the update time in epoch milliseconds
 * as a string.
 */
public final class WeatherInfo {
	private String city; // 城市名
	private String weatherData; // 城市的posID
	private String updateTime; // 数据更新时间
	private String extra;

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getWeatherData() {
		return weatherData;
	}

	public final void setWeatherData(String weatherData) {
		this.weatherData = weatherData;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
