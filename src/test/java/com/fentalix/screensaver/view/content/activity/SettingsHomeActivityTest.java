package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
	private final ShadowPackageManager spm = shadowOf(pm);

	@Before
	public void setUp() throws Exception {
		TestSupport.reset(ContentManager.class, ResourceManager.class);
	}

	/** Installs a home app; with isDefault it becomes the default home. */
	public static void addHome(String pkg, String label, boolean isDefault) {
		ComponentName c = new ComponentName(pkg, pkg + ".Home");
		ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		spm.addActivityIfNotPresent(c).nonLocalizedLabel = label;
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		spm.addIntentFilterForActivity(c, f);
		if (isDefault)
			RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, null, c);
	}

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
		if (extra != null)
			intent.putExtra(extra, true);
		return Robolectric.buildActivity(SettingsHomeActivity.class, intent).setup();
	}

	private View view(SettingsHomeActivity activity, String id) {
		return activity.findViewById(ResourceUtil.getViewId(activity, id));
	}

	private int image(SettingsHomeActivity activity, String id) {
		return shadowOf(((ImageView) view(activity, id)).getDrawable()).getCreatedFromResId();
	}

	private void assertInstallerGotPlugin() {
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		String path = install.getData().getPath();
		assertTrue(path.endsWith("/launcher.apk"));
		assertEquals(PLUGIN, pm.getPackageArchiveInfo(path, 0).packageName);
	}

	@Test
	public void installsPluginAndShowsLockHomeOnceItIsThere() {
		addHome("com.home.a", "A", false);
		ActivityController<SettingsHomeActivity> controller = start("fromscreen");
		SettingsHomeActivity activity = controller.get();
		assertEquals(View.VISIBLE, view(activity, "settings_lockhome_image_install").getVisibility());
		assertEquals(View.GONE, view(activity, "settings_lockhome_image_install_normal").getVisibility());
		assertEquals(View.GONE, view(activity, "settings_lockhome_layout_lockhome").getVisibility());

		view(activity, "settings_lockhome_image_install").performClick();
		assertInstallerGotPlugin();
		assertTrue(activity.preferences.getBoolean("last_install_over", false));

		installPlugin(2);
		controller.pause().resume();
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, view(activity, "settings_lockhome_layout_lockhome").getVisibility());
		assertEquals(View.GONE, view(activity, "settings_lockhome_image_install").getVisibility());
		assertFalse(activity.preferences.getBoolean("last_install_over", true));
	}

	@Test
	public void leavingUntouchedFinishesOnlyWhenStartedFromTheLockScreen() {
		addHome("com.home.a", "A", false);
		assertTrue(start("fromscreen").pause().get().isFinishing());
		SettingsHomeActivity normal = start(null).pause().get();
		assertFalse(normal.isFinishing());
		assertEquals(View.VISIBLE, view(normal, "settings_lockhome_image_install_normal").getVisibility());
		assertEquals(View.GONE, view(normal, "settings_lockhome_image_install").getVisibility());
	}

	@Test
	public void picksTheHomeToGoBackTo() {
		ContentManager settings = ContentManager.getInstance(app);
		// no default (the system chooser) and nothing saved: the first home that is neither this app nor the plugin
		addHome(PLUGIN, "plugin", false);
		addHome("com.home.a", "A", false);
		addHome("com.home.b", "B", false);
		spm.setShouldShowActivityChooser(true);
		start(null);
		assertEquals("com.home.a", settings.getString("home"));
		assertEquals("A", settings.getString("launcherName"));
		// the chooser keeps the saved home, and a saved home without a label gets its own
		settings.putString("home", "com.home.b");
		settings.putString("launcherName", "");
		start(null);
		assertEquals("com.home.b", settings.getString("home"));
		assertEquals("B", settings.getString("launcherName"));
		// the plugin as default keeps the saved one too
		addHome(PLUGIN, "plugin", true);
		start(null);
		assertEquals("com.home.b", settings.getString("home"));
		// another default home is taken over
		pm.clearPackagePreferredActivities(PLUGIN);
		addHome("com.home.a", "A", true);
		start(null);
		assertEquals("com.home.a", settings.getString("home"));
		assertEquals("A", settings.getString("launcherName"));
	}

	@Test
	public void launcherButtonsFollowTheDefaultHome() {
		installPlugin(2);
		addHome(PLUGIN, "plugin", false);
		addHome("com.home.a", "A", false);
		spm.setShouldShowActivityChooser(true);
		ActivityController<SettingsHomeActivity> controller = start(null);
		SettingsHomeActivity a = controller.get();
		assertEquals(ResourceUtil.getDrawableId(a, "settings_dialog_clearlauncher_off"), image(a, "settings_home_btn_clean_launcher"));
		assertEquals(ResourceUtil.getDrawableId(a, "settings_dialog_setlauncher_on"), image(a, "settings_home_btn_set_launcher"));
		assertFalse(view(a, "settings_home_btn_clean_launcher").isEnabled());
		assertTrue(view(a, "settings_home_btn_set_launcher").isEnabled());

		view(a, "settings_home_btn_set_launcher").performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		addHome("com.home.a", "A", true);
		controller.pause().resume();
		assertEquals(ResourceUtil.getDrawableId(a, "settings_dialog_clearlauncher_on"), image(a, "settings_home_btn_clean_launcher"));
		assertEquals(ResourceUtil.getDrawableId(a, "settings_dialog_setlauncher_fail"), image(a, "settings_home_btn_set_launcher"));
		assertTrue(view(a, "settings_home_btn_clean_launcher").isEnabled());
		assertFalse(view(a, "settings_home_btn_set_launcher").isEnabled());

		// clearing: a second home of this app shows up while HOME is asked for, and goes again on leaving
		ComponentName fake = new ComponentName(a, FakeLaunchActivity.class);
		view(a, "settings_home_btn_clean_launcher").performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(fake));
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		controller.pause();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(fake));

		pm.clearPackagePreferredActivities("com.home.a");
		addHome(PLUGIN, "plugin", true);
		controller.resume();
		assertEquals(ResourceUtil.getDrawableId(a, "settings_dialog_setlauncher_off"), image(a, "settings_home_btn_set_launcher"));
	}

	@Test
	public void olderPluginOrSonapklowOffersTheUpdate() {
		addHome("com.home.a", "A", false);
		installPlugin(2);
		start(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		installPlugin(1);
		start(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertInstallerGotPlugin();
		assertFalse(dialog.isShowing());

		spm.deletePackage(PLUGIN);
		start("sonapklow");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
	}
}
