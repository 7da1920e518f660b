/*
 * Covers WeatherManager's city database and its location flow. The first test runs lookups on a
 * fresh manager, then adds a hotcity row straight into the copied city.db. A new manager must see
 * that row, which shows the file is not copied over again once it exists. The second test sets the
 * last known GPS fix, asks the LocationService to locate, drains the main looper, and checks the
 * saved city, position id, broadcasts and callback count.
 */
package com.fentalix.weather.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fentalix.da.wrapper.DataWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
	private Application app = RuntimeEnvironment.getApplication();
	private int updates;

	/**
	 * Polls every 10 ms, up to 500 times, until background setup has opened cityDb. It returns the
	 * manager even if the database never opens.
	 */
	static WeatherManager ready(Context context) throws Exception {
		WeatherManager manager = new WeatherManager(context);
		for (int i = 0; i < 500 && manager.cityDb == null; i++)
			Thread.sleep(10);
		return manager;
	}

	private void locateAt(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private List actions() {
		List actions = new ArrayList();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			actions.add(intent.getAction());
		return actions;
	}

	@Test
	public void cityDatabaseIsCopiedOnceAndMapsCities() throws Exception {
		// asked at once: the lookups wait for the copy running in the background
		WeatherManager manager = new WeatherManager(app);
		assertEquals(11, manager.getCityList().size());
		assertEquals("101010200", manager.getPosId("海淀"));
		assertEquals("101280101", manager.getPosId("广州"));
		// Opens the copy under the app's database path with flags 0, which is read-write, and
		// inserts 拉萨. That raises the hot-city count from 11 to 12.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("city.db").getPath(), null, 0);
		ContentValues row = new ContentValues();
		row.put("name", "拉萨");
		db.insert("hotcity", null, row);
		db.close();
		assertEquals(12, ready(app).getCityList().size());
		// An unknown city name falls back to position id 101010100, while the name itself is still
		// saved as given.
		assertEquals("101010100", new WeatherLocator(app).updateLocation("火星"));
		assertEquals("火星", new DataWrapper(app).getWeatherInfo().getCity());
	}

	@Test
	public void locationSavesCityAndReportsChanges() throws Exception {
		WeatherManager manager = ready(app);
		manager.setCallback(new LocationCallback() {
			public void onLocationUpdated() {
				updates++;
			}
		});
		LocationService service = manager.getLocationService();
		// 31.2, 121.5 lies in 上海. requestIfUnknown locates because no city has been saved yet, and
		// the result arrives only after the main looper is drained.
		locateAt(31.2, 121.5);
		service.requestIfUnknown(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", manager.getWeatherInfo().getCity());
		assertEquals("101020100", manager.getWeatherInfo().getPosId());
		assertTrue(actions().contains("module_location_changed"));
		assertTrue(actions().contains("module_location_gps_success"));
		assertEquals(1, updates);
		// With a city already saved, requestIfUnknown keeps the old position id, even though the
		// fix now lies in 广州.
		locateAt(23.1, 113.3);
		service.requestIfUnknown(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("101020100", manager.getWeatherInfo().getPosId());
		// Two refreshes in a row add only one callback, so updates becomes 2 and the id becomes
		// 广州's.
		service.refreshLocation(app);
		service.refreshLocation(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("101280101", manager.getWeatherInfo().getPosId());
		assertEquals(2, updates);
	}
}
