/*
 * Exercises the settings activity for the lock-home plugin and the home app to return to. Shadow
 * package-manager entries stand in for installed home apps and plugin versions. Each test starts
 * the activity with an optional boolean extra. It then checks which views are visible, the
 * launcher button images, the dialogs, the installer intents, and the "home" and "launcherName"
 * values saved in ContentManager. Pausing and resuming the same controller lets a test change the
 * package setup and watch the activity react to it.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.view.saver.core.FakeLaunchActivity;
import com.fentalix.tool.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeActivityTest {
	static final String PLUGIN = "com.fentalix.screensaverson";
	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();
	/**
	 * Shared shadow used to install and delete the plugin package and to control whether home
	 * resolution shows the chooser.
	 */
	private final ShadowPackageManager spm = shadowOf(pm);

	@Before
	public void setUp() throws Exception {
		TestSupport.reset(ContentManager.class, ResourceManager.class);
	}

	/** Installs a home app; with isDefault it becomes the default home. */
	public static void addHome(String pkg, String label, boolean isDefault) {
		// The component name is built from the package, so calling this again for the same package
		// reuses one activity and only adds a filter or preference.
		ComponentName c = new ComponentName(pkg, pkg + ".Home");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).addActivityIfNotPresent(c).nonLocalizedLabel = label;
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		// The MAIN, HOME and DEFAULT filter is what makes the activity appear among home
		// candidates.
		shadowOf(pm).addIntentFilterForActivity(c, f);
		if (isDefault)
			pm.addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, null, c);
	}

	/**
	 * The version code is the only field the tests vary: 2 counts as current and 1 as older in the
	 * update test.
	 */
	private void installPlugin(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = PLUGIN;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PLUGIN;
		spm.installPackage(info);
	}

	private ActivityController<SettingsHomeActivity> start(String extra) {
		Intent intent = new Intent(app, SettingsHomeActivity.class);
		// Each extra is passed as a boolean true and selects how the activity was opened.
		if (extra != null)
			intent.putExtra(extra, true);
		return Robolectric.buildActivity(SettingsHomeActivity.class, intent).setup();
	}

	private View view(SettingsHomeActivity activity, String id) {
		return activity.findViewById(ResourceUtil.getViewId(activity, id));
	}

	private void assertShown(SettingsHomeActivity a, boolean install, boolean installNormal, boolean lockhome) {
		assertEquals(install, view(a, "settings_lockhome_image_install").getVisibility() == View.VISIBLE);
		assertEquals(installNormal, view(a, "settings_lockhome_image_install_normal").getVisibility() == View.VISIBLE);
		assertEquals(lockhome, view(a, "settings_lockhome_layout_lockhome").getVisibility() == View.VISIBLE);
	}

	/** Checks each launcher button's image; only an "_on" one is enabled. */
	private void assertButtons(SettingsHomeActivity a, String clear, String set) {
		String[] ids = { "settings_home_btn_clean_launcher", "settings_home_btn_set_launcher" };
		String[] images = { clear, set };
		for (int i = 0; i < 2; i++) {
			ImageView button = (ImageView) view(a, ids[i]);
			assertEquals(ResourceUtil.getDrawableId(a, images[i]), shadowOf(button.getDrawable()).getCreatedFromResId());
			// A button drawn with an "_on" image must be enabled and any other image disabled, so
			// the check ties the state to the name suffix.
			assertEquals(images[i].endsWith("_on"), button.isEnabled());
		}
	}

	private void assertHome(String home, String label) {
		assertEquals(home, ContentManager.getInstance(app).getString("home"));
		assertEquals(label, ContentManager.getInstance(app).getString("launcherName"));
	}

	private void assertInstallerGotPlugin() {
		// The installer intent goes through the application, not the activity, so the shadow
		// application is read.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		String path = install.getData().getPath();
		assertTrue(path.endsWith("/launcher.apk"));
		// Parsing the written file as an archive checks that a real APK of the plugin package was
		// written, not just a path.
		assertEquals(PLUGIN, pm.getPackageArchiveInfo(path, 0).packageName);
	}

	@Test
	public void installsPluginAndShowsLockHomeOnceItIsThere() {
		addHome("com.home.a", "A", false);
		// Opened from the screen without the plugin, a pause finishes the activity. Opened
		// normally, it stays and shows only the plain install image.
		assertTrue(start("fromscreen").pause().get().isFinishing());
		SettingsHomeActivity normal = start(null).pause().get();
		assertFalse(normal.isFinishing());
		assertShown(normal, false, true, false);
		ActivityController<SettingsHomeActivity> controller = start("fromscreen");
		SettingsHomeActivity activity = controller.get();
		assertShown(activity, true, false, false);

		view(activity, "settings_lockhome_image_install").performClick();
		assertInstallerGotPlugin();
		// The click records that an install is under way.
		assertTrue(activity.preferences.getBoolean("last_install_over", false));

		installPlugin(2);
		// Unlike the first pause, this one leaves the activity running. The resume finds the
		// plugin, switches to the lock-home layout and clears the flag.
		controller.pause().resume();
		assertFalse(activity.isFinishing());
		assertShown(activity, false, false, true);
		assertFalse(activity.preferences.getBoolean("last_install_over", true));
	}

	@Test
	public void picksTheHomeToGoBackTo() {
		// no default (the system chooser) and nothing saved: the first home that is neither this app nor the plugin
		addHome(PLUGIN, "plugin", false);
		addHome("com.home.a", "A", false);
		addHome("com.home.b", "B", false);
		// With the chooser shown, no home counts as default, which is the case the comment above
		// describes.
		spm.setShouldShowActivityChooser(true);
		start(null);
		assertHome("com.home.a", "A");
		// the chooser keeps the saved home, and a saved home without a label gets its own
		ContentManager.getInstance(app).putString("home", "com.home.b");
		ContentManager.getInstance(app).putString("launcherName", "");
		start(null);
		assertHome("com.home.b", "B");
		// the plugin as default keeps the saved one too
		addHome(PLUGIN, "plugin", true);
		start(null);
		assertHome("com.home.b", "B");
		// another default home is taken over
		pm.clearPackagePreferredActivities(PLUGIN);
		addHome("com.home.a", "A", true);
		start(null);
		assertHome("com.home.a", "A");
	}

	@Test
	public void launcherButtonsFollowTheDefaultHome() {
		installPlugin(2);
		addHome(PLUGIN, "plugin", false);
		addHome("com.home.a", "A", false);
		spm.setShouldShowActivityChooser(true);
		ActivityController<SettingsHomeActivity> controller = start(null);
		SettingsHomeActivity a = controller.get();
		// With the plugin installed and no default home, only setting a launcher is offered.
		assertButtons(a, "settings_dialog_clearlauncher_off", "settings_dialog_setlauncher_on");

		view(a, "settings_home_btn_set_launcher").performClick();
		// The set button asks the system for HOME, which is how a default home gets chosen.
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		addHome("com.home.a", "A", true);
		controller.pause().resume();
		// Once another app is the default, clearing becomes available and the set button shows its
		// failure image.
		assertButtons(a, "settings_dialog_clearlauncher_on", "settings_dialog_setlauncher_fail");

		// clearing: a second home of this app shows up while HOME is asked for, and goes again on leaving
		ComponentName fake = new ComponentName(a, FakeLaunchActivity.class);
		view(a, "settings_home_btn_clean_launcher").performClick();
		// Enabling this app's extra home activity gives the system a second candidate, so it has
		// to ask again instead of reusing the default.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(fake));
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		controller.pause();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(fake));

		pm.clearPackagePreferredActivities("com.home.a");
		addHome(PLUGIN, "plugin", true);
		controller.resume();
		// With the plugin as default, clearing stays on and the set button is switched off.
		assertButtons(a, "settings_dialog_clearlauncher_on", "settings_dialog_setlauncher_off");
	}

	@Test
	public void olderPluginOrSonapklowOffersTheUpdate() {
		addHome("com.home.a", "A", false);
		installPlugin(2);
		start(null);
		// A current plugin starts the activity without any update dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		installPlugin(1);
		start(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work write the APK and start the installer before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertInstallerGotPlugin();
		assertFalse(dialog.isShowing());

		spm.deletePackage(PLUGIN);
		start("sonapklow");
		// With the plugin removed, the "sonapklow" extra alone brings up a new dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
	}
}
