/*
 * Caches theme preview bitmaps by image URL, for use on the main thread. A local preview is
 * decoded at once. A remote one is first downloaded on a background thread into the cache
 * directory; a broadcast then tells listeners to ask again, and the next getBitmap call decodes
 * the saved file.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentalix.controler.tools.image.BitmapScaler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 主题预览图缓存：网络图片先下载到缓存目录，下载完成后广播 screen_s_preview_loaded
 */
public class ResourceBitmapCache {
	private static ResourceBitmapCache instance;

	private final Context context;
	private final HashMap bitmaps = new HashMap();
	/** 正在下载的图片地址 */
	private final HashSet loading = new HashSet();

	private ResourceBitmapCache(Context context) {
		this.context = context;
	}

	public static ResourceBitmapCache getInstance(Context context) {
		if (instance == null)
			instance = new ResourceBitmapCache(context.getApplicationContext());
		return instance;
	}

	/**
	 * 缓存中没有时返回null并开始下载
	 */
	public Bitmap getBitmap(final CommonResource resource, int width, int height) {
		final String url = resource.getBigPicture();
		Bitmap bitmap = (Bitmap) bitmaps.get(url);
		// A recycled bitmap is treated as absent and decoded again.
		if (bitmap != null && !bitmap.isRecycled())
			return bitmap;
		// A remote image gets a cache file named <typeId>_<resourceId>.png, so themes with the
		// same id in different groups do not collide. A local URL is read as a file path.
		final File file = url.startsWith("http")
				? new File(context.getCacheDir(), "preview/" + resource.typeId + "_" + resource.getResourceId() + ".png")
				: new File(url);
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				bitmap = BitmapScaler.decode(in, width, height);
				in.close();
			} catch (Exception e) {
			}
			// A failed decode stores null, so the next call tries the file again.
			bitmaps.put(url, bitmap);
			return bitmap;
		}
		// add returns false while the same URL is already downloading, so each URL has at most one
		// download thread at a time. A missing local file simply returns null.
		if (url.startsWith("http") && loading.add(url)) {
			final ResourceController controller = ResourceController.getInstance(context);
			new Thread() {
				public void run() {
					WallpaperController.download(url, file);
					controller.handler.post(new Runnable() {
						public void run() {
							// The URL is cleared on the main thread, where the set is otherwise
							// used, so a later call can retry a failed download. The broadcast
							// goes out only when the file actually arrived.
							loading.remove(url);
							if (file.exists())
								controller.send("screen_s_preview_loaded", resource.typeId);
						}
					});
				}
			}.start();
		}
		return null;
	}
}
