/*
 * Holds a weather provider, a city code and an ordered list of listeners. Support checks are
 * passed to the provider, and listener lookup picks the first listener that accepts.
 */
package com.fentalix.screensaver.view.saver.weather;

import com.fentalix.controler.tools.WeatherProvider;
import com.fentalix.weather.weatherIf.WeatherListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class WeatherManager {
    private WeatherProvider provider;
    private ArrayList listeners = new ArrayList();
    private String cityCode = "";

    public final String getCityCode() {
        return this.cityCode;
    }

    public final void setProvider(WeatherProvider provider) {
        this.provider = provider;
    }

    public final void addListener(WeatherListener listener) {
        this.listeners.add(listener);
    }

    public final void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public final boolean isSupported(int kind, int night) {
        // setProvider must have been called before this is used.
        return this.provider.isSupported(kind, night);
    }

    public final WeatherListener findListener(int kind, int night) {
        // Checks listeners in the order they were added, returns the first that accepts, and
        // returns null if none do.
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            WeatherListener listener = (WeatherListener) iterator.next();
            if (listener.accepts(kind, night))
                return listener;
        }
        return null;
    }
}
