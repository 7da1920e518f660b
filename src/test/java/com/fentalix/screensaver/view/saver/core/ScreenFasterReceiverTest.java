/*
 * Sends package, boot, wallpaper and shutdown broadcasts to ScreenFasterReceiver and reads the
 * static state it updates. That state is the plug-in app state, whether the live wallpaper service
 * is running, and two load counters in the "normalLoadCheck" preferences.
 */
package com.fentalix.screensaver.view.saver.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.EventNotifier;
import com.fentalix.screensaver.controler.content.WallpaperState;
import com.fentalix.screensaver.view.saver.LiveWallpaperService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenFasterReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private void send(String action, String pkg) {
		Intent intent = new Intent(action);
		// Without a package name the intent goes out as an application broadcast, so registered
		// receivers get it; with one, the receiver is called directly with a "package:" data URI.
		if (pkg == null)
			context.sendBroadcast(intent);
		else
			new ScreenFasterReceiver().onReceive(context, intent.setData(Uri.parse("package:" + pkg)));
		// Runs the work the receiver posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pluginInstallAndRemovalSetTheStateAndPostLoadscreen() throws Exception {
		TestSupport.reset(EventNotifier.class);
		send(Intent.ACTION_PACKAGE_ADDED, "com.other.app");
		// Installing any other package leaves the state at 0.
		assertEquals(0, ScreenSaverState.sonAppState);
		send(Intent.ACTION_PACKAGE_ADDED, "com.fentalix.screensaverson");
		// Installing the plug-in package sets the state to 2, and the receiver then sends a
		// "loadscreen" broadcast that carries this app's package name as "value".
		assertEquals(2, ScreenSaverState.sonAppState);
		List sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent loadscreen = (Intent) sent.get(sent.size() - 1);
		assertEquals("loadscreen", loadscreen.getAction());
		assertEquals(context.getPackageName(), loadscreen.getStringExtra("value"));
		send(Intent.ACTION_PACKAGE_REMOVED, "com.fentalix.screensaverson");
		// Removing the plug-in sets the state to 1, not back to 0.
		assertEquals(1, ScreenSaverState.sonAppState);
	}

	@Test
	public void bootAndWallpaperChangeReadTheServiceStateAndShutdownResetsCounters() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(context, LiveWallpaperService.class);
		// Boot completion reads this list of running services, which here includes the live
		// wallpaper service.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
		send(Intent.ACTION_BOOT_COMPLETED, null);
		assertTrue(WallpaperState.serviceRunning);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList());
		send(Intent.ACTION_WALLPAPER_CHANGED, null);
		assertFalse(WallpaperState.serviceRunning);
		context.getSharedPreferences("normalLoadCheck", 0).edit().putInt("welloadnum", 5).putInt("apploadnum", 7).commit();
		send(Intent.ACTION_SHUTDOWN, null);
		// Shutdown sets both counters to 1 whatever they held before, here 5 and 7.
		assertEquals(1, context.getSharedPreferences("normalLoadCheck", 0).getInt("welloadnum", 0));
		assertEquals(1, context.getSharedPreferences("normalLoadCheck", 0).getInt("apploadnum", 0));
	}
}
