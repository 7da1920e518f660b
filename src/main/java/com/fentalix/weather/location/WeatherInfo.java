package com.fentalix.weather.location;

/**
 * The saved location: city name, its posID and the update time in epoch milliseconds
 * as a string.
 */
public final class WeatherInfo {
	private String city; // 城市名
	private String posId; // 城市的posID
	private String updateTime; // 数据更新时间
	private String extra;

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getPosId() {
		return posId;
	}

	public final void setPosId(String posId) {
		this.posId = posId;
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
