/*
 * Checks UpdateTimer's periodic define_weather_updatetime_action_on broadcast and the cycling path
 * index it hands out.
 */
package com.fentalix.weather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentalix.weather.common.WeatherConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTimerTest {
	@Test
	public void broadcastsPeriodicallyFromOneThread() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long interval = WeatherConfig.UPDATE_INTERVAL;
		// Shortens the shared static interval to 200 ms, and puts the real value back after the
		// wait so later tests see it.
		WeatherConfig.UPDATE_INTERVAL = 200;
		UpdateTimer timer = new UpdateTimer(app);
		// Three starts must still run only one timer. Over 1100 ms at 200 ms, one thread gives
		// about five broadcasts, so 3 to 5 allows for timing slack, while three timers would give
		// far more.
		timer.start();
		timer.start();
		timer.start();
		Thread.sleep(1100);
		WeatherConfig.UPDATE_INTERVAL = interval;
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("define_weather_updatetime_action_on".equals(intent.getAction()))
				count++;
		assertTrue("broadcasts: " + count, count >= 3 && count <= 5);
	}

	@Test
	public void nextPathIndexCycles() {
		Application app = RuntimeEnvironment.getApplication();
		String seen = "";
		// Four calls return 2, 3, 1, 2: the index steps through 1 to 3 and wraps around.
		for (int i = 0; i < 4; i++)
			seen += UpdateTimer.nextPathIndex(app);
		assertEquals("2312", seen);
	}
}
