/*
 * Live wallpaper service that also starts ScreenSaverActivity whenever the screen turns off, for
 * as long as the service runs. Each engine draws the wallpaper path from WallpaperController,
 * scaled to its surface. An engine redraws on surface change, on becoming visible, and on a
 * setting broadcast.
 */
package com.fentalix.screensaver.view.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.screensaver.controler.content.WallpaperController;

/**
 * 动态壁纸：运行时在灭屏后打开锁屏，并画出WallpaperController设好的壁纸
 */
public class LiveWallpaperService extends WallpaperService {

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// NEW_TASK is required because the start comes from a service context, not an
			// activity.
			startActivity(new Intent(context, ScreenSaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new SaverEngine();
	}

	private class SaverEngine extends Engine {
		private final BroadcastReceiver settingReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				draw();
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Each engine has its own receiver, registered here and removed in the engine's
			// onDestroy.
			registerReceiver(settingReceiver, new IntentFilter("screen_moving_wallpaper_setting"));
		}

		@Override
		public void onDestroy() {
			unregisterReceiver(settingReceiver);
			super.onDestroy();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			draw();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible)
				draw();
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas returns null when the surface is not ready, and the draw is then skipped.
			Canvas canvas = holder.lockCanvas();
			if (canvas == null)
				return;
			// Black fills the frame first, so a missing or unreadable image leaves a black screen.
			canvas.drawColor(Color.BLACK);
			String path = WallpaperController.getInstance(LiveWallpaperService.this).getCurrentWallpaperPath(LiveWallpaperService.this);
			Bitmap bitmap = BitmapScaler.loadBitmap(path, canvas.getWidth(), canvas.getHeight());
			if (bitmap != null)
				canvas.drawBitmap(bitmap, null, holder.getSurfaceFrame(), null);
			// Posting always follows a successful lock, as the surface requires.
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
