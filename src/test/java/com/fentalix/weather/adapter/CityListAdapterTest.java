/*
 * Fills CityListAdapter with WeatherManager's hot-city list and checks the grid's row count and
 * first city name. It then checks that LocationAdapter holds a single auto-locate row.
 */
package com.fentalix.weather.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.location.WeatherManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityListAdapterTest {
	@Test
	public void adaptersShowHotCitiesAndTheLocateRow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WeatherManager manager = new WeatherManager(app);
		List cities = null;
		// Retries while getCityList throws NullPointerException, waiting 10 ms between tries, for
		// at most 500 tries. If it never succeeds, cities stays null.
		for (int i = 0; i < 500 && cities == null; i++)
			try {
				cities = manager.getCityList();
			} catch (NullPointerException e) {
				Thread.sleep(10);
			}
		CityListAdapter adapter = new CityListAdapter(app);
		adapter.setCities(cities);
		// Eleven rows, one per hot city in the bundled database, with 北京 first.
		assertEquals(11, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals("北京", ((TextView) row.findViewById(ResourceUtil.getViewId(app, "griditem_city_name"))).getText());
		LocationAdapter locate = new LocationAdapter(app);
		assertEquals(1, locate.getCount());
		assertEquals("自动定位", locate.getItem(0));
		assertEquals("自动定位", ((TextView) ((android.view.ViewGroup) locate.getView(0, null, null)).getChildAt(0)).getText());
	}
}
