/*
 * Declares a single check of whether a given kind and night value is supported.
 */
package com.fentalix.controler.tools;

/** 天气的提供者 */
public interface WeatherProvider {
	boolean isSupported(int kind, int night);
}
