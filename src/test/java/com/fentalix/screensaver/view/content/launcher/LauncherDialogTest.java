package com.fentalix.screensaver.view.content.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.content.activity.SettingsHomeActivity;
import com.fentalix.tool.ResourceUtil;
import static com.fentalix.screensaver.view.content.activity.SettingsHomeActivityTest.addHome;
import com.fentalix.view.tools.settings.view.SettingsButton;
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

	private static View find(View view, Class type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private LauncherDialog open() {
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		activity.findViewById(ResourceUtil.getViewId(activity, "settings_home_layout_set_launcher")).performClick();
		return (LauncherDialog) ShadowDialog.getLatestDialog();
	}

	private LinearLayout row(LauncherDialog dialog, int i) {
		return (LinearLayout) dialog.radioGroup.getChildAt(i);
	}

	@Test
	public void listsOtherHomesAndSavesTheChosenOne() throws Exception {
		TestSupport.reset(ContentManager.class);
		addHome(app.getPackageName(), "self", false);
		addHome("com.fentalix.screensaverson", "plugin", false);
		addHome("com.home.a", "A", false);
		addHome("com.other.lock", "某某锁屏", false);
		addHome("com.home.b", "B", true);

		LauncherDialog dialog = open();
		assertTrue(dialog.isShowing());
		assertEquals(2, dialog.radioGroup.getChildCount());
		assertEquals("A", ((TextView) row(dialog, 0).getChildAt(2)).getText().toString());
		assertFalse(((SettingsRadioButton) row(dialog, 0).getChildAt(0)).isChecked());
		assertTrue(((SettingsRadioButton) row(dialog, 1).getChildAt(0)).isChecked());

		row(dialog, 0).performClick();
		assertFalse(((SettingsRadioButton) row(dialog, 1).getChildAt(0)).isChecked());
		find(dialog.getWindow().getDecorView(), SettingsButton.class).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("com.home.a", ContentManager.getInstance(app).getString("home"));
		assertEquals("A", ContentManager.getInstance(app).getString("launcherName"));

		// the plugin is the default and the saved home is gone: nothing is chosen, confirming keeps the dialog open
		app.getPackageManager().clearPackagePreferredActivities("com.home.b");
		addHome("com.fentalix.screensaverson", "plugin", true);
		ContentManager.getInstance(app).putString("home", "com.gone");
		dialog = open();
		find(dialog.getWindow().getDecorView(), SettingsButton.class).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("com.gone", ContentManager.getInstance(app).getString("home"));
	}
}
