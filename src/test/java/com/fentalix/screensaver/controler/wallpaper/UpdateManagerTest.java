/*
 * Robolectric tests for the update check against the stub content server. The installed version is
 * set through the "update" meta-data. A value of 0 makes the check open the share page. The
 * default value starts nothing and broadcasts nothing. An unreachable server broadcasts a failure.
 */
package com.fentalix.screensaver.controler.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentalix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sets the installed version that the check compares against by editing the manifest meta-data
	 * held by Robolectric's package manager.
	 */
	private void installed(int version) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("update", version);
	}

	@Test
	public void newerVersionOpensSharePage() throws Exception {
		int port = TestSupport.serve(app).getPort();
		installed(0);
		new UpdateManager().checkForUpdate(app);
		Intent intent = null;
		// The started activity does not appear as soon as checkForUpdate returns, so the test
		// polls for it every 50 ms, up to 100 times (about 5 s).
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(50);
			intent = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1:" + port + "/shareApk.html?source=weibo", intent.getDataString());
	}

	@Test
	public void equalVersionDoesNothingAndNoServerFails() throws Exception {
		TestSupport.serve(app);
		// Runs the check task directly on the test thread, so its effects can be asserted right
		// after it returns.
		new UpdateCheckTask(new UpdateManager(), app).run();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		// Nothing listens on port 1, so the connection fails and the task broadcasts
		// check_updata_failed instead of opening a page.
		TestSupport.pointServerAt(app, "127.0.0.1:1");
		installed(0);
		new UpdateCheckTask(new UpdateManager(), app).run();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("check_updata_failed", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
