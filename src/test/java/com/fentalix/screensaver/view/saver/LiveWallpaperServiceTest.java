/*
 * Builds the live wallpaper service's engine under Robolectric and checks what it draws onto its
 * surface. When it first becomes visible the engine does not draw the wallpaper file; once
 * WallpaperController sets that file and the main looper has run, the file's picture is part of
 * what is drawn. Singletons are reset first so an earlier wallpaper setting does not leak in.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.WallpaperController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** 画到壁纸表面上的内容 */
	private static String drawn(SurfaceHolder holder) {
		// Locking and posting a canvas gives a shadow whose description records the draw calls as
		// text; the test searches it for the wallpaper file's path.
		Canvas canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
		return shadowOf(canvas).getDescription();
	}

	@Test
	public void engineDrawsTheWallpaperThatIsSetAndRedrawsWhenItChanges() throws Exception {
		TestSupport.reset(ContentManager.class, WallpaperController.class);
		File wallpaper = new File(context.getFilesDir(), "w01.png");
		Files.copy(Paths.get("stubs/server/content/wallpapers/w01/wallpaper.png"), wallpaper.toPath());

		WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// the system attaches a surface that may be drawn on
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onCreate(holder);
		// Becoming visible draws whatever is current, which must not yet be the new file.
		engine.onVisibilityChanged(true);
		assertFalse(drawn(holder).contains(wallpaper.getPath()));

		WallpaperController.getInstance(context).setWallpaper(wallpaper.getPath(), context);
		// Runs the main looper so the change reaches the engine and it redraws.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drawn(holder).contains(wallpaper.getPath()));
	}
}
