/*
 * Reports whether this listener accepts a given kind and night pair.
 */
package com.fentalix.weather.weatherIf;

/** 天气的接收者：accepts 答它是否接受这一对 */
public interface WeatherListener {
	boolean accepts(int kind, int night);
}
