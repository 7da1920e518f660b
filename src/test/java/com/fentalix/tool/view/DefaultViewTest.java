/*
 * Drives the DefaultView tool panel inside a Robolectric activity: six tiles, each a group whose
 * first child is the icon. The icon's background resource name serves as the visible state. Clicks
 * go through click(), which first advances the main looper 1.5 s so the tile's click throttle lets
 * them through. pass() moves that same clock forward so delayed work, such as the clean results,
 * can finish. Services (Wi-Fi, telephony, camera, activity manager) are shaped through shadows
 * before build(), so the panel reads them when it is made. Broadcasts are followed by a looper
 * drain so receivers can update the icons.
 */
package com.fentalix.tool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that the tiles' System.currentTimeMillis() follows the main looper's clock
@Config(instrumentedPackages = "com.fentalix.entrance.tiles")
public class DefaultViewTest {
	private Application app;
	private Activity activity;
	private DefaultView panel;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * A fresh panel per test, attached as the content view, so each tile starts from the service
	 * state the test has just set up.
	 */
	private void build() {
		panel = new DefaultView(activity);
		activity.setContentView(panel);
	}

	/**
	 * Tile indexes count from 0 in child order: 0 Wi-Fi, 1 data, 2 light, 3 memory clean, 4 app
	 * clean, 5 lock-home entry.
	 */
	private View icon(int tile) {
		return ((ViewGroup) panel.getChildAt(tile)).getChildAt(0);
	}

	/** Waits out TileClickListener's 1.5 s, then clicks. */
	private void click(int tile) {
		pass(1500);
		icon(tile).performClick();
	}

	private void pass(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Maps the icon background back to the drawable it was made from, so asserts compare entry
	 * names such as image_wifi_5 rather than numeric ids.
	 */
	private String image(int tile) {
		return app.getResources().getResourceEntryName(shadowOf(icon(tile).getBackground()).getCreatedFromResId());
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiTileShowsAndTogglesWifi() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		build();
		assertEquals(6, panel.getChildCount()); // five tools and the lock-home entry; the ad tiles are empty
		assertEquals("image_wifi_5", image(0));
		click(0);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("image_wifi_6", image(0));
		icon(0).performClick(); // within 1.5 s: dropped
		assertTrue(wifi.isWifiEnabled());

		// Gives the shadowed Wi-Fi a connection with a valid network id, so the RSSI broadcasts
		// below are read as a connected signal. The asserts show that signal 0 percent maps to
		// image_wifi_1 and 1 percent to image_wifi_4.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setNetworkId(1);
		shadowOf(wifi).setConnectionInfo(info);
		ShadowWifiManager.setSignalLevelInPercent(0);
		broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		assertEquals("image_wifi_1", image(0));
		ShadowWifiManager.setSignalLevelInPercent(1);
		broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		assertEquals("image_wifi_4", image(0));
		// A DISCONNECTED network state sends the tile back to image_wifi_5, the same icon shown
		// while Wi-Fi is off.
		NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED);
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
		assertEquals("image_wifi_5", image(0));

		click(0);
		assertFalse(wifi.isWifiEnabled());
		// Replacing the content view detaches the panel. Enabling Wi-Fi and broadcasting
		// afterwards must leave the detached panel's icon at image_wifi_5, so its receiver must no
		// longer act once detached.
		activity.setContentView(new FrameLayout(activity));
		wifi.setWifiEnabled(true);
		broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		assertEquals("image_wifi_5", image(0));
	}

	@Test
	public void dataAndLightTilesToggle() throws Exception {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Data starts on, and only camera 1 reports a flash, so the light tile has to pick the
		// flash-capable camera rather than the first one. That is why the torch asserts check id
		// "1".
		shadowOf(phone).setDataEnabled(true);
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		shadowOf(cameras).addCamera("1", flash);
		build();
		assertEquals("image_gprs_open", image(1));
		click(1);
		assertFalse(phone.isDataEnabled());
		assertEquals("image_gprs_close", image(1));
		click(1);
		assertTrue(phone.isDataEnabled());
		assertEquals("image_gprs_open", image(1));

		assertEquals("image_light_close", image(2));
		click(2);
		assertTrue(shadowOf(cameras).getTorchMode("1"));
		assertEquals("image_light_open", image(2));
		click(2);
		assertFalse(shadowOf(cameras).getTorchMode("1"));
		assertEquals("image_light_close", image(2));
	}

	/**
	 * Builds a process entry whose package list holds only pkg. In RunningAppProcessInfo,
	 * importance 100 is foreground, 300 is service and 400 is background.
	 */
	private static RunningAppProcessInfo process(String pkg, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 1, new String[] { pkg });
		info.importance = importance;
		return info;
	}

	private void setProcesses(ActivityManager am, RunningAppProcessInfo... processes) {
		shadowOf(am).setProcesses(Arrays.asList(processes));
	}

	/**
	 * Sets the free memory that getMemoryInfo reports. The clean tiles compare it before and after
	 * killing to get the amount freed.
	 */
	private void setAvailable(ActivityManager am, long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf(am).setMemoryInfo(info);
	}

	@Test
	public void memoryCleanKillsOtherBackgroundAppsAndToastsFreedMemory() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The assert below expects com.other.app as the last package killed. The helper shares the
		// com.fentalix prefix, and com.visible.app runs at foreground importance.
		setProcesses(am, process("com.other.app", 400), process("com.fentalix.helper", 400), process("com.visible.app", 100));
		// 100L << 20 is 100 MiB. It is raised to 300 MiB before the delayed check runs, which
		// gives the toast's 200M freed (300 - 100).
		setAvailable(am, 100L << 20);
		build();
		click(3);
		assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
		assertEquals("image_clean_ing", image(3));
		setAvailable(am, 300L << 20);
		icon(3).performClick(); // within the 1.5 s: ignored
		pass(1500);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("清理了200M内存", ShadowToast.getTextOfLatestToast());
		assertEquals("image_clean", image(3));
	}

	@Test
	public void appCleanReportsKillsThenZerosWithin10s() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// With no processes listed, the app-clean tile kills nothing and tells the user to clean
		// memory first.
		setProcesses(am);
		setAvailable(am, 100000000);
		build();
		click(4);
		pass(1500);
		assertEquals("请先清理内存", ShadowToast.getTextOfLatestToast());

		// Waits out the 10 s window before the second round, so that round is not treated as a
		// repeat.
		pass(10000);
		// Both other packages are killed, the 300 one included, while the entry for this app's own
		// package is passed over. com.third.app is listed after com.other.app, so it is the last
		// kill.
		setProcesses(am, process("com.other.app", 400), process("com.third.app", 300), process(app.getPackageName(), 400));
		click(4);
		assertEquals("com.third.app", shadowOf(am).getBackgroundPackage());
		// Free memory goes from 100000000 to 150000000 bytes, so 50000000 bytes are freed. The
		// toast shows this as 50.00 MB, so it divides by 1000 * 1000; with 1024 * 1024 it would
		// read 47.68.
		setAvailable(am, 150000000);
		pass(1500);
		assertEquals("清理应用2个 内存50.00 MB", ShadowToast.getTextOfLatestToast());
		// A second clean within 10 s of the last one reports 0 apps and 0 B, even though the same
		// processes are still listed.
		click(4);
		pass(1500);
		assertEquals("清理应用0个 内存0 B", ShadowToast.getTextOfLatestToast());

		// held past the long-press time: the whitelist opens and the release cleans nothing
		icon(4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pass(ViewConfiguration.getLongPressTimeout() + 200);
		icon(4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		pass(10);
		assertEquals("image_clean", image(4));
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void jumpTileOpensLockHomeSettingsFromScreen() {
		build();
		click(5);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.fentalix.screensaver.view.content.activity.SettingsHomeActivity", started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("fromscreen", false));
	}
}
