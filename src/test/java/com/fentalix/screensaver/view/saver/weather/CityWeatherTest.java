/*
 * Checks that the CityWeather singleton fetches weather for the saved position and fetches it
 * again when a location-change or update-time broadcast arrives. Each step saves a position id
 * through DataWrapper, sends a broadcast and drains the main looper. It then polls the broadcast
 * log until the latest module_weather_updated intent carries that id, and only then reads the city
 * field.
 */
package com.fentalix.screensaver.view.saver.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.TestSupport;
import com.fentalix.da.wrapper.DataWrapper;
import com.fentalix.weather.location.WeatherInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherTest {
	private Application app = RuntimeEnvironment.getApplication();

	/**
	 * Saves a WeatherInfo with only the position id set, so the next fetch targets that id. It
	 * then sends the action and idles the main looper, so any registered receiver has run before
	 * the method returns.
	 */
	private void moveTo(String posId, String action) {
		WeatherInfo info = new WeatherInfo();
		info.setPosId(posId);
		new DataWrapper(app).saveWeatherInfo(info);
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到 module_weather_updated 带着 posID 广播出来 */
	private void await(CityWeather weather, String posId, String city) throws Exception {
		// The fetch finishes off the test thread, so this polls every 10 ms for at most 500
		// rounds, about 5 s. If the id never shows up, the loop just ends and the asserts below
		// fail.
		for (int i = 0; i < 500 && !posId.equals(last().getStringExtra("value")); i++)
			Thread.sleep(10);
		assertEquals("module_weather_updated", last().getAction());
		assertEquals(city, weather.get("city"));
	}

	/**
	 * The list is never empty here, because moveTo has always broadcast at least once before await
	 * reads it.
	 */
	private Intent last() {
		List intents = shadowOf(app).getBroadcastIntents();
		return (Intent) intents.get(intents.size() - 1);
	}

	@Test
	public void fetchesSavedCityAndRefreshesOnBroadcasts() throws Exception {
		TestSupport.serve(app);
		TestSupport.reset(CityWeather.class);
		// The id is saved before getInstance, so the instance's first fetch is for 101010100.
		moveTo("101010100", "none");
		CityWeather weather = CityWeather.getInstance(app);
		await(weather, "101010100", "北京");
		assertEquals("31", weather.get("high"));
		WeatherManager manager = weather.getManager();
		assertEquals("101010100", manager.getCityCode());
		// The XOR of the two null checks is true only when exactly one of the two listener slots
		// for index 0 is filled.
		assertTrue((manager.findListener(0, 0) == null) != (manager.findListener(0, 1) == null));
		assertNull(manager.findListener(3, 0));
		assertTrue(manager.isSupported(4, 1));
		assertFalse(manager.isSupported(5, 0));
		moveTo("101020100", "module_location_changed");
		await(weather, "101020100", "上海");
		// After the location change, index 3 likewise has exactly one of its two slots filled,
		// where before it had none.
		assertTrue((manager.findListener(3, 0) == null) != (manager.findListener(3, 1) == null));
		moveTo("101280101", "define_weather_updatetime_action_on");
		await(weather, "101280101", "广州");
	}
}
