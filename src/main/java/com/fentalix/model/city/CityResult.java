/*
 * Wraps one CityInfo created at construction, so getCity never returns null.
 */
package com.fentalix.model.city;

/** city 表的查询结果 */
public class CityResult {
	private CityInfo city = new CityInfo();

	public CityInfo getCity() {
		return city;
	}
}
