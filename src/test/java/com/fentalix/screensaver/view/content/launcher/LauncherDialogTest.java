/*
 * Opens LauncherDialog from the settings home screen and checks which installed home apps it
 * offers and what confirming stores in ContentManager under "home" and "launcherName". Homes are
 * registered through addHome; the dialog's radioGroup holds one LinearLayout row per offered home,
 * with a SettingsRadioButton as the row's first child. The confirm button is the second child of
 * the radio group's grandparent.
 */
package com.fentalix.screensaver.view.content.launcher;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.content.activity.SettingsHomeActivity;
import com.fentalix.tool.ResourceUtil;
import static com.fentalix.screensaver.view.content.activity.SettingsHomeActivityTest.addHome;
import com.fentalix.view.tools.settings.view.SettingsRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherDialogTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private LauncherDialog open() {
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		activity.findViewById(ResourceUtil.getViewId(activity, "settings_home_layout_set_launcher")).performClick();
		return (LauncherDialog) ShadowDialog.getLatestDialog();
	}

	private void confirm(LauncherDialog dialog) {
		((ViewGroup) dialog.radioGroup.getParent().getParent()).getChildAt(1).performClick();
	}

	private LinearLayout row(LauncherDialog dialog, int i) {
		return (LinearLayout) dialog.radioGroup.getChildAt(i);
	}

	@Test
	public void listsOtherHomesAndSavesTheChosenOne() throws Exception {
		TestSupport.reset(ContentManager.class);
		// Of these five homes only com.home.a and com.home.b are offered; the true flag makes B
		// the preferred home, so its row starts checked.
		addHome(app.getPackageName(), "self", false);
		addHome("com.fentalix.screensaverson", "plugin", false);
		addHome("com.home.a", "A", false);
		addHome("com.other.lock", "某某锁屏", false);
		addHome("com.home.b", "B", true);

		LauncherDialog dialog = open();
		assertTrue(dialog.isShowing());
		assertEquals(2, dialog.radioGroup.getChildCount());
		assertFalse(((SettingsRadioButton) row(dialog, 0).getChildAt(0)).isChecked());
		assertTrue(((SettingsRadioButton) row(dialog, 1).getChildAt(0)).isChecked());

		// The rows act as a single choice: checking A unchecks B.
		row(dialog, 0).performClick();
		assertFalse(((SettingsRadioButton) row(dialog, 1).getChildAt(0)).isChecked());
		confirm(dialog);
		assertFalse(dialog.isShowing());
		assertEquals("com.home.a", ContentManager.getInstance(app).getString("home"));
		assertEquals("A", ContentManager.getInstance(app).getString("launcherName"));

		// the plugin is the default and the saved home is gone: nothing is chosen, confirming keeps the dialog open
		app.getPackageManager().clearPackagePreferredActivities("com.home.b");
		addHome("com.fentalix.screensaverson", "plugin", true);
		ContentManager.getInstance(app).putString("home", "com.gone");
		dialog = open();
		confirm(dialog);
		assertTrue(dialog.isShowing());
		// Confirming with no row chosen also leaves the stored home untouched.
		assertEquals("com.gone", ContentManager.getInstance(app).getString("home"));
	}
}
