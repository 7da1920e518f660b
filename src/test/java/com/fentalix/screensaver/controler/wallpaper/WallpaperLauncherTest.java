/*
 * Checks that starting the wallpaper picker from a plain activity reports success and shows the
 * hint toast.
 */
package com.fentalix.screensaver.controler.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLauncherTest {

	@Test
	public void ownLiveWallpaperPreviewShowsTheHintToast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WallpaperToast toast = new WallpaperToast();
		assertTrue(new WallpaperLauncher().startWallpaperPicker(activity, toast));
		// Idling the main looper runs any posted work before the toast text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("点击【设置壁纸】即可启用恋恋锁屏", ShadowToast.getTextOfLatestToast());
		toast.cancel();
	}
}
