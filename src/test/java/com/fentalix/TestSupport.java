package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;

import server.ContentServer;

/**
 * Test helpers: the stub content server on 127.0.0.1 and a reset for the app's singletons, which
 * outlive a test inside Robolectric's sandbox.
 */
public final class TestSupport {
	/**
	 * The field is static, so one server serves every test in the JVM. Nothing here ever stops it.
	 */
	private static ContentServer server;

	/** Starts the stub server once and points the app's "server" setting at it. */
	public static ContentServer serve(Context context) throws Exception {
		// Port 0 lets the system pick a free port; getPort returns the real one.
		if (server == null)
			server = ContentServer.start(0, new File("stubs/server/content"));
		// This runs on every call because tests repoint the setting at other servers between
		// calls.
		pointServerAt(context, "127.0.0.1:" + server.getPort());
		return server;
	}

	/** Points the manifest's "server" meta-data somewhere else, e.g. at a port nobody listens on. */
	public static void pointServerAt(Context context, String hostAndPort) {
		// This edits the installed package's meta-data in place, so the app sees the new value on
		// its next read. The manifest must declare meta-data, or metaData is null.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("server", hostAndPort);
	}

	/** Drops the static instance of each given singleton class so the next getInstance builds a new one. */
	public static void reset(Class... singletons) throws Exception {
		for (Class type : singletons)
			for (Field field : type.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					// setAccessible is needed for private fields. A static final field still
					// cannot be set this way.
					field.setAccessible(true);
					field.set(null, null);
				}
	}

	/** Writes a text file, making its folder first. */
	public static void write(File file, String text) throws Exception {
		// getParentFile is null for a bare file name, so the path must include a folder.
		file.getParentFile().mkdirs();
		// FileWriter uses the platform's default charset.
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	/** Opens the lock screen as LiveWallpaperService (already created) does on screen-off. */
	public static ScreenSaverLayout screenOff(Context context) {
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// This is null if the screen-off broadcast started no activity.
		Intent started = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
		return Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get().getScreenSaverLayout();
	}
}
