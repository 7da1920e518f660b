package com.aliyun.map.location;

/** Stand-in for the Aliyun map location SDK's fix: only the city it was found in. */
public class AliLocation {
	private String city;

	AliLocation(String city) {
		this.city = city;
	}

	public String getCityInfo() {
		return city;
	}
}
