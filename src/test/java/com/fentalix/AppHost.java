package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fentalix.screensaver.view.saver.LiveWallpaperService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host the way Android does, with the stub content server on 127.0.0.1:
 * the MAIN/LAUNCHER activity through its intent, then the lock screen through LiveWallpaperService
 * and a screen-off broadcast. Saves a PNG of each under target/ and prints the paths. Example code,
 * not a test: run it with `mvn -q test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		// This must run before any activity starts, so that each one reads the stub server's
		// address.
		TestSupport.serve(app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(launcher, "launcher");

		// The service must exist before the broadcast, because it is what opens the lock screen on
		// screen-off.
		Robolectric.buildService(LiveWallpaperService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// This delivers the queued broadcast, so the activity it starts is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		show(shadowOf(app).getNextStartedActivity(), "lockscreen");
	}

	/** Starts the activity the intent names, lets it load for two seconds and saves its window. */
	private void show(Intent intent, String name) throws Exception {
		// A raw Class is used because the name is known only at run time.
		Class type = Class.forName(intent.getComponent().getClassName());
		Activity activity = (Activity) Robolectric.buildActivity(type, intent).setup().get();
		// 20 steps × 100 ms = 2 s of real time. The main looper is idled at each step so work
		// posted from background loading runs.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View window = activity.getWindow().getDecorView();
		// The size comes from the layout already done by setup().
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
