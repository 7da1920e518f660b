/*
 * Loads theme folders into a ScreenSaverLayout and checks what the layout.xml in each folder
 * becomes. The built-in theme is copied into app storage and its handle is placed through
 * ScreenMetrics. A hand-written theme shows that an unknown tag and a non-integer attribute are
 * logged and skipped, while a nested group still loads.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;
import com.fentalix.screensaver.view.saver.module.ImageModule;
import com.fentalix.screensaver.view.saver.module.ModuleGroup;
import com.fentalix.screensaver.view.saver.module.unlock.UnlockModule;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverLayoutTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private ScreenSaverLayout load(String path) {
		// The resource path is set and registered with the bitmap cache before the layout is built
		// and loaded, the same order the other theme tests use.
		LaunchState.resource = path;
		BitmapCache.getInstance().register(path);
		ScreenSaverLayout layout = new ScreenSaverLayout(context);
		layout.load(path);
		return layout;
	}

	@Test
	public void builtInThemeIsCopiedAndPlacedThroughScreenMetrics() {
		String path = SaverResources.getBuiltIn(context);
		// getBuiltIn copies the theme into the app's files directory, so the handle image is
		// already there before loading.
		assertTrue(new File(context.getFilesDir(), "themes/inside/handle/handle.png").exists());
		ScreenSaverLayout layout = load(path);
		assertEquals(3, layout.getChildCount());
		assertTrue(layout.getChildAt(1) instanceof UnlockModule);
		ImageModule handle = (ImageModule) layout.getChildAt(2);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handle.getLayoutParams();
		assertEquals(ScreenMetrics.toScreenX(40), lp.leftMargin);
		assertEquals(ScreenMetrics.toScreenY(640), lp.topMargin);
		// The handle's width is one sixth of the screen width.
		assertEquals(ScreenMetrics.screenWidth / 6, lp.width);
		assertEquals("handle", handle.getRectId());
		assertNotNull(((ImageView) handle.getChildAt(0)).getDrawable());
	}

	@Test
	public void badTagsAndAttributesAreLoggedAndSkipped() throws Exception {
		File dir = new File(context.getFilesDir(), "themes/bad");
		new File(dir, "g/img").mkdirs();
		// There are four root tags: an unknown one, an image with show_x="abc", a group and a
		// valid image; only the last two must become children.
		TestSupport.write(new File(dir, "layout.xml"), "<sub><no_such_module show_x=\"1\"/>"
				+ "<base_image_module folder_name=\"img\" show_x=\"abc\" show_y=\"0\" show_width=\"10\" show_height=\"10\"/>"
				+ "<group_base folder_name=\"g\"/>"
				+ "<base_image_module folder_name=\"img\" show_x=\"0\" show_y=\"0\" show_width=\"10\" show_height=\"10\"/></sub>");
		// The group's own layout.xml holds a single unlock module.
		TestSupport.write(new File(dir, "g/layout.xml"), "<sub><unlock show_x=\"5\" show_y=\"5\" show_width=\"10\" show_height=\"10\"/></sub>");
		ScreenSaverLayout layout = load(dir.getPath());
		assertEquals(2, layout.getChildCount());
		ModuleGroup group = (ModuleGroup) layout.getChildAt(0);
		assertEquals(1, group.getChildCount());
		// Each child of a group carries the group as its view tag.
		assertEquals(group, group.getChildAt(0).getTag());
		assertTrue(layout.getChildAt(1) instanceof ImageModule);
		String log = ShadowLog.getLogs().toString();
		// Each skipped tag leaves a log line that names the cause.
		assertTrue(log.contains("没有no_such_module这个组件"));
		assertTrue(log.contains("show_x的值必须是整数"));
	}
}
