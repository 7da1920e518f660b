/*
 * Robolectric tests for the About screen. Each share row shows its text from AboutConfig. Tapping
 * a row starts an intent, and the test checks its target package, data or stream. Sharing the apk
 * hides the "new" marker and stores the config's install version in preferences, and a fresh
 * activity keeps the marker hidden. Hidden mode in wrapper_config removes the evaluate row.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.about.AboutConfig;
import com.fentalix.da.wrapper.WrapperConfig;
import com.fentalix.tool.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutProjectTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AboutProject activity;

	@Before
	public void setUp() throws Exception {
		// AboutConfig and WrapperConfig are singletons that outlive a test inside the sandbox.
		// Clearing them gives each test new instances.
		TestSupport.reset(AboutConfig.class, WrapperConfig.class);
	}

	private View view(String id) {
		return activity.findViewById(ResourceUtil.getViewId(activity, id));
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** Taps a row and gives the intent it started, unwrapped from the share chooser. */
	private Intent tap(String id) {
		view(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Some rows wrap their intent in a chooser. Only the inner EXTRA_INTENT names the target
		// app, so that inner intent is returned.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
			return intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return intent;
	}

	@Test
	public void showsTheTextsAndEachRowDoesItsJob() {
		activity = Robolectric.buildActivity(AboutProject.class).setup().get();
		AboutConfig config = AboutConfig.getInstance(app);
		assertEquals(app.getString(ResourceUtil.getStringId(app, "app_name")), text("about_text_project_version_name"));
		assertEquals("1.0", text("about_text_project_version_values"));
		// The row ids and the config texts are paired by index, so both arrays must keep the same
		// order and length.
		String[] ids = { "micro_channel", "install_apk", "evaluate", "bluetooth", "attention", "mircolog", "mircolog_values" };
		String[] texts = { config.getMicroChannelText(), config.getInstallApkText(), config.getEvaluateText(),
				config.getBluetoothText(), config.getAttentionText(), config.getMicroblogText(), config.getMicroblogValue() };
		for (int i = 0; i < ids.length; i++)
			assertEquals(texts[i], text("about_text_share_" + ids[i]));
		assertEquals(View.VISIBLE, view("about_image_share_install_new").getVisibility());

		Intent share = tap("about_layout_share_micro_channel");
		assertEquals("com.tencent.mm", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text("about_text_project_version_name")));
		assertEquals("com.android.bluetooth", tap("about_layout_share_bluetooth").getPackage());
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), tap("about_layout_share_evaluate").getData());
		assertEquals(Uri.parse(config.getMicroblogValue()), tap("about_layout_share_attention").getData());

		Intent apk = tap("about_layout_share_install_apk");
		// The shared stream is the app's own installed file, found through
		// ApplicationInfo.sourceDir.
		assertEquals(Uri.fromFile(new java.io.File(app.getApplicationInfo().sourceDir)), apk.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(View.GONE, view("about_image_share_install_new").getVisibility());
		assertEquals(Integer.parseInt(config.getInstallVersion()),
				app.getSharedPreferences("about_xml", Context.MODE_PRIVATE).getInt("about_install", -1));
		// A new activity still hides the marker, which shows that the state is read from the
		// stored preference and is not only a change to the view.
		activity = Robolectric.buildActivity(AboutProject.class).setup().get();
		assertEquals(View.GONE, view("about_image_share_install_new").getVisibility());
	}

	@Test
	public void hiddenModeDropsTheEvaluateRow() {
		// commit writes synchronously, so the flag is stored before the activity is built.
		app.getSharedPreferences("wrapper_config", Context.MODE_PRIVATE).edit().putBoolean("hidden", true).commit();
		activity = Robolectric.buildActivity(AboutProject.class).setup().get();
		assertEquals(View.GONE, view("about_layout_share_evaluate").getVisibility());
	}
}
