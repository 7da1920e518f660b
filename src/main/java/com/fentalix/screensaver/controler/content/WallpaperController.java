/*
 * Manages wallpapers: pages of server wallpapers fetched on background threads, wallpapers already
 * downloaded under files/wallpapers/<id>/, downloads of original images, picking and cropping a
 * gallery image, and the current wallpaper path stored in ContentManager. Results reach UI code as
 * broadcasts sent from the application context, each with a "value" extra; loaded pages also
 * trigger a WallpaperListener callback on the main thread. The singleton owns both lists and only
 * ever appends to them, so entries pile up across loads.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 壁纸：服务器壁纸分页、本地已下载壁纸、下载、相册图片和当前壁纸。
 * 结果以广播通知设置壁纸页面
 */
public class WallpaperController {
	private static WallpaperController instance;

	private final Context context;
	private final File folder;
	/**
	 * Handler on the main looper; loadOnlineWallpapers posts its list append and listener call
	 * through it so that list adapters see changes on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Raw list of WallpaperInfo; getOnlineWallpapers hands out this live list itself.
	 */
	private final ArrayList onlineWallpapers = new ArrayList();
	private final ArrayList localWallpapers = new ArrayList();

	private WallpaperController(Context context) {
		this.context = context;
		this.folder = new File(context.getFilesDir(), "wallpapers");
	}

	public static WallpaperController getInstance(Context context) {
		if (instance == null)
			instance = new WallpaperController(context.getApplicationContext());
		return instance;
	}

	public List getOnlineWallpapers() {
		return onlineWallpapers;
	}

	public List getLocalWallpapers() {
		return localWallpapers;
	}

	/**
	 * 后台读取服务器第 page 页，在主线程追加后回调 onPageLoaded，再下载缩略图
	 */
	public void loadOnlineWallpapers(final int page, final int size, Context context, final WallpaperListener listener) {
		final String server = ContentManager.getServerUrl(context);
		new Thread() {
			public void run() {
				final ArrayList result = new ArrayList();
				ArrayList thumbs = new ArrayList();
				try {
					List items = ResourceController.readList(server + "/list/wallpapers?page=" + page + "&size=" + size);
					for (int i = 0; i < items.size(); i++) {
						HashMap item = (HashMap) items.get(i);
						String base = "/wallpapers/" + item.get("id") + "/";
						// The item's id names its local folder, and the stored url is relative to
						// the server; downloadWallpaper later adds the server URL in front. For
						// example, id "7" with image "a.jpg" gives the url "/wallpapers/7/a.jpg".
						result.add(new WallpaperInfo(new File(folder, (String) item.get("id")), base + item.get("image")));
						thumbs.add(server + base + item.get("thumb"));
					}
				} catch (Exception e) {
					// Any failure while reading or parsing drops the whole page: nothing is
					// appended, the listener is not called and no thumbnails are fetched.
					send("download_err", "-10");
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						// An empty page is reported only by broadcast; the listener is not called
						// in that case.
						if (result.isEmpty()) {
							send("screen_resource_nomore", "-10");
						} else {
							onlineWallpapers.addAll(result);
							listener.onPageLoaded();
						}
					}
				});
				// Thumbnails are fetched after the page has been posted, still on this worker
				// thread; thumbs stays index-aligned with result, and only thumbnails not already
				// on disk are downloaded.
				for (int i = 0; i < result.size(); i++) {
					File thumb = new File(((WallpaperInfo) result.get(i)).thumb);
					if (!thumb.exists())
						download((String) thumbs.get(i), thumb);
				}
				// Sent once after every thumbnail attempt has finished, whether or not each one
				// succeeded.
				if (!result.isEmpty())
					send("screen_wallpaper_preview_loaded", null);
			}
		}.start();
	}

	/**
	 * 本地已下载的壁纸
	 */
	public void loadLocalWallpapers() {
		// list returns null when the wallpapers folder has not been created yet.
		String[] ids = folder.list();
		if (ids != null) {
			// Sorting by folder name gives a stable order by id.
			Arrays.sort(ids);
			for (int i = 0; i < ids.length; i++) {
				WallpaperInfo info = new WallpaperInfo(new File(folder, ids[i]), null);
				// A folder holding only a thumbnail has no wallpaper file, so it gets the status
				// "undownloaded" and is skipped.
				if (info.status.equals("downloaded"))
					localWallpapers.add(info);
			}
		}
		send("screensaver_local_wallpaper_loaded", null);
	}

	/**
	 * 后台下载壁纸原图（调用方传的宽高都是 -1）
	 */
	public void downloadWallpaper(final WallpaperInfo info, int width, int height) {
		new Thread() {
			public void run() {
				// The width and height arguments are ignored; the full original image is fetched
				// to info's wallpaper path.
				if (download(ContentManager.getServerUrl(context) + info.url, new File(info.getPath()))) {
					// status is changed on this worker thread, and then the broadcast tells
					// listeners which id changed.
					info.status = "downloaded";
					send("screen_wallpaper_loaded", info.getId());
				} else {
					send("screen_err_wallpaper_loaded", info.getId());
				}
			}
		}.start();
	}

	/**
	 * 记住壁纸路径，动态壁纸收到广播后重画
	 */
	public void setWallpaper(String path, Context context) {
		ContentManager.getInstance(context).putString("current_wallpaper", path);
		send("screen_moving_wallpaper_setting", path);
	}

	public String getCurrentWallpaperPath(Context context) {
		String path = ContentManager.getInstance(context).getString("current_wallpaper");
		// An empty stored string is reported as null, meaning no wallpaper path.
		return path.length() == 0 ? null : path;
	}

	/**
	 * 相册图片裁剪后的保存位置
	 */
	public String getCustomWallpaperPath() {
		return new File(context.getExternalFilesDir(null), "custom_wallpaper").getPath();
	}

	public Bitmap loadThumbnail(WallpaperInfo info, int screenWidth, int screenHeight) {
		// The thumbnail is decoded to half the screen in each dimension; a 1080x1920 screen gives
		// 540x960 bounds for BitmapScaler.
		return BitmapScaler.loadBitmap(info.thumb, screenWidth / 2, screenHeight / 2);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 21 lets the caller's onActivityResult tell this pick result apart from
		// others.
		activity.startActivityForResult(intent, 21);
	}

	/**
	 * 选好图片后裁剪到相册图片的位置，结果以请求码 22 返回
	 */
	public static void handleActivityResult(Activity activity, int requestCode, Intent data, int width, int height) {
		// data must be the non-null result of the pick. The crop activity writes its output to
		// getCustomWallpaperPath, and both the aspect ratio and the output size are width by
		// height.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data.getData(), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("output", Uri.fromFile(new File(getInstance(activity).getCustomWallpaperPath())));
		activity.startActivityForResult(intent, 22);
	}

	private void send(String action, String value) {
		Intent intent = new Intent(action);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}

	static InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read timeouts of ten seconds make a stalled server fail the worker thread
		// with an IOException instead of blocking it.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection.getInputStream();
	}

	/**
	 * 先写临时文件，完整后改名
	 */
	static boolean download(String url, File file) {
		try {
			InputStream in = open(url);
			file.getParentFile().mkdirs();
			// Writing to a ".tmp" sibling and renaming it afterwards means the final file appears
			// only after a complete read, which is what the exists check in WallpaperInfo depends
			// on.
			File temp = new File(file.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			// The result is that of the rename, so false can also mean the finished file could not
			// be moved into place.
			return temp.renameTo(file);
		} catch (IOException e) {
			// Network and file errors only produce false; the .tmp file may be left behind.
			return false;
		}
	}
}
