package com.fentalix.screensaver.view.content.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fentalix.screensaver.view.content.activity.SetWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences load = activity.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
	private final SharedPreferences about = activity.getSharedPreferences("about_xml", Context.MODE_PRIVATE);

	/** Runs the start-up check and gives the dialog it showed, or null. */
	private AlertDialog check() {
		ShadowAlertDialog.reset();
		FileCache.checkStartupDialog(activity);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static CheckBox checkBox(View view) {
		if (view instanceof CheckBox)
			return (CheckBox) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void exceptionExitPromptOpensWallpapersUntilToldNotTo() {
		load.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		AlertDialog dialog = check();
		assertEquals(activity.getString(activity.getResources().getIdentifier("dialog_exist_exception_title", "string",
				activity.getPackageName())), shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(SetWallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isShowing());
		// the counters were reset, so the next start shows nothing
		assertNull(check());

		load.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		checkBox(check().getWindow().getDecorView()).setChecked(true);
		load.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		assertNull(check());
	}

	@Test
	public void ratingPromptEverySeventhStartUntilRated() {
		load.edit().putInt("welloadnum", 1).commit();
		about.edit().putInt("open_screensaver_time", 6).commit();
		assertNull(check());
		about.edit().putInt("open_screensaver_time", 7).commit();
		press(check(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(8, about.getInt("open_screensaver_time", 0));
		about.edit().putInt("open_screensaver_time", 14).commit();
		press(check(), AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (market == null)
			market = shadowOf(activity).getNextStartedActivity();
		assertTrue(market.getData().toString().startsWith("market://details?id="));
		assertEquals(50, about.getInt("open_screensaver_time", 0));
		assertNull(check());
	}

	@Test
	public void payUnitComesFromTheBundledParams() {
		PayConfig.getInstance(activity);
		assertEquals("积分", PayConfig.getPayUnit());
	}
}
