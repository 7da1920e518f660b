/*
 * Drives FileCache.checkStartupDialog with counters kept in two SharedPreferences files and checks
 * which dialog appears and what its buttons do. Both load counters at 3 bring up the abnormal-exit
 * prompt, whose positive button opens SetWallpaperActivity and resets the counters; ticking its
 * checkbox stops the prompt for good. The "open_screensaver_time" counter brings up a rating
 * prompt at 7 and 14 in these tests: the negative button moves it on to 8, and the positive button
 * opens a market link and sets it to 50, after which nothing is asked. Launcher starts of
 * WebsitePreviewCombain run the same check and count the start.
 */
package com.fentalix.screensaver.view.content.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.view.content.activity.SetWallpaperActivity;
import com.fentalix.screensaver.view.content.activity.WebsitePreviewCombain;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences load = activity.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
	private final SharedPreferences about = activity.getSharedPreferences("about_xml", Context.MODE_PRIVATE);

	/** Runs the start-up check and gives the dialog it showed, or null. */
	private AlertDialog check() {
		// Clears earlier dialogs so a dialog from a previous call is not mistaken for one shown by
		// this call.
		ShadowAlertDialog.reset();
		FileCache.checkStartupDialog(activity);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so work posted by the click, such as starting an activity or
		// dismissing, has run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exceptionExitPromptOpensWallpapersUntilToldNotTo() {
		// With both load counters at 3 the check shows the abnormal-exit prompt.
		load.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		AlertDialog dialog = check();
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "dialog_exist_exception_title")), shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(SetWallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isShowing());
		// the counters were reset, so the next start shows nothing
		assertNull(check());

		load.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		((CheckBox) ((ViewGroup) check().findViewById(android.R.id.custom)).getChildAt(0)).setChecked(true);
		load.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		assertNull(check());
	}

	@Test
	public void ratingPromptEverySeventhStartUntilRated() {
		load.edit().putInt("welloadnum", 1).commit();
		about.edit().putInt("open_screensaver_time", 6).commit();
		assertNull(check());
		about.edit().putInt("open_screensaver_time", 7).commit();
		// The negative button moves the counter from 7 to 8, so the same count does not prompt
		// again.
		press(check(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(8, about.getInt("open_screensaver_time", 0));
		about.edit().putInt("open_screensaver_time", 14).commit();
		press(check(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
		// After the positive button the counter is 50, and the next check shows nothing.
		assertEquals(50, about.getInt("open_screensaver_time", 0));
		assertNull(check());
	}

	@Test
	public void eachLauncherStartCountsOneAndTheSeventhAsksForARating() {
		// Server requests made by the launched activity are sent to a port where nothing answers.
		TestSupport.pointServerAt(activity, "127.0.0.1:1");
		load.edit().putInt("welloadnum", 1).commit();
		about.edit().putInt("open_screensaver_time", 6).commit();
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		ShadowAlertDialog.reset();
		// Two launcher starts move the counter from 6 to 8 without any button press, and only the
		// second start shows the rating prompt.
		Robolectric.buildActivity(WebsitePreviewCombain.class, launch).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(WebsitePreviewCombain.class, launch).setup();
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "toast_evaluate_title")),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(8, about.getInt("open_screensaver_time", 0));
	}

	@Test
	public void payUnitComesFromTheBundledParams() {
		// getInstance loads the bundled params; the static getter only reads what that call
		// loaded, so it must come first.
		PayConfig.getInstance(activity);
		assertEquals("积分", PayConfig.getPayUnit());
	}
}
