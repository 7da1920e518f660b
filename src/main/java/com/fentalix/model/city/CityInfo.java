/*
 * Plain holder for a city name and posID, filled through setters.
 */
package com.fentalix.model.city;

/** 城市数据库 hotcity/city 表的一行：城市名和posID */
public class CityInfo {
	private String name;
	private String posId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}
}
