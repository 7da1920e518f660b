/*
 * Starts the preview and lock-screen activities and checks which theme each one loads into
 * LaunchState.resource and how each one ends. The preview shows the theme set through
 * PreviewResources; a drag that falls short leaves it open, while a full drag or a pause finishes
 * it. The translucent preview keeps the theme already loaded. With a password set, the translucent
 * lock screen records one display in "data_collect", sends the unlock drag to the password panel,
 * and finishes once the stored digits are entered there.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.datacollect.ToastFactory;
import com.fentalix.screensaver.controler.content.PreviewResources;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.screensaver.view.saver.core.LaunchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenPreviewActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void previewShowsThePreviewThemeAndFinishesOnUnlockAndOnPause() {
		String theme = SaverResources.getBuiltIn(context);
		// current points at a folder that does not exist, so whatever is shown must come from the
		// preview setting.
		SaverResources.current = "/nowhere";
		PreviewResources.setPreview(theme);
		ScreenPreviewActivity preview = Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get();
		assertEquals(theme, LaunchState.resource);
		ScreenSaverActivityTest.idle(100);
		// The last argument picks a drag that falls short of unlocking or one that reaches it.
		ScreenSaverActivityTest.drag(preview, preview.getScreenSaverLayout(), false);
		assertFalse(preview.isFinishing());
		ScreenSaverActivityTest.drag(preview, preview.getScreenSaverLayout(), true);
		assertTrue(preview.isFinishing());
		ActivityController<ScreenPreviewActivity> controller = Robolectric.buildActivity(ScreenPreviewActivity.class).setup();
		controller.pause();
		assertTrue(controller.get().isFinishing());
		PreviewResources.setPreview(null);
		// 透明预览沿用已设好的主题
		ScreenPreviewTranslucentActivity translucent = Robolectric.buildActivity(ScreenPreviewTranslucentActivity.class).setup().get();
		assertEquals(theme, LaunchState.resource);
		// The built-in theme produces three top-level children on the layout.
		assertEquals(3, translucent.getScreenSaverLayout().getChildCount());
	}

	@Test
	public void translucentLockScreenCollectsAndUnlocksThroughThePasswordPanel() throws Exception {
		TestSupport.reset(WelcomeConfig.class, ToastFactory.class);
		SaverResources.current = null;
		context.getSharedPreferences("welcome_config", 0).edit().putBoolean("lock_password_switcher", true).putString("lock_password", "0000").commit();
		ScreenSaverTranslucentActivity activity = Robolectric.buildActivity(ScreenSaverTranslucentActivity.class).setup().get();
		assertEquals(1, context.getSharedPreferences("data_collect", 0).getInt("锁屏显示", 0));
		ScreenSaverActivityTest.idle(100);
		ScreenSaverActivityTest.drag(activity, activity.getScreenSaverLayout(), true);
		// The unlock drag leads to the password panel instead of finishing, with the panel in
		// state 0.
		assertEquals(0, activity.passwordPanel.getState());
		ViewGroup keys = (ViewGroup) ((ViewGroup) ScreenSaverActivityTest.passwordPanel(activity).getChildAt(0)).getChildAt(1);
		// Four presses of the key at row 3, position 1 enter the stored "0000", after which the
		// activity finishes.
		for (int i = 0; i < 4; i++)
			((ViewGroup) keys.getChildAt(3)).getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
	}
}
