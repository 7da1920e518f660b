/*
 * Holds app-wide content state behind a lazily created singleton. That state is the string
 * settings, the cached list of theme groups, and two background lists: one scanned from
 * files/backgrounds and one filled page by page from the server. Network work runs on new threads,
 * and its results are applied and broadcast through ResourceController's main-thread handler, so
 * the shared lists are only changed on the main thread. Choosing a background in the
 * bgs_choose_xml preferences starts a download of its big image; when it finishes, the local list
 * is rescanned.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 内容管理：设置项、主题分组和背景资源
 */
public class ContentManager {
	private static ContentManager instance;

	private final Context context;
	private final SharedPreferences settings;
	/** 缓存的主题分组 */
	protected ArrayList groups;
	private ArrayList localResources;
	/**
	 * Only appended to, on the main thread, by requestOnlineResources. chooseListener searches it
	 * by name.
	 */
	private final ArrayList onlineResources = new ArrayList();
	/** 选中还没下载的网络背景时，后台下载它的大图 */
	private final SharedPreferences.OnSharedPreferenceChangeListener chooseListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		// Runs on any key change in bgs_choose_xml, not only bgs_choose_id. Each online resource
		// whose name equals the chosen id and that lacks its big image gets its own download
		// thread. On success the status is set on the main thread and the local list is rebuilt,
		// so the new image appears there.
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			for (int i = 0; i < onlineResources.size(); i++) {
				final BgResource resource = (BgResource) onlineResources.get(i);
				if (resource.getName().equals(prefs.getString("bgs_choose_id", null)) && resource.getDownloadStatus().equals("undownloaded")) {
					final ResourceController controller = ResourceController.getInstance(context);
					new Thread() {
						public void run() {
							if (WallpaperController.download(resource.getBigPicture(), new File(resource.getBigPicturePath())))
								controller.handler.post(new Runnable() {
									public void run() {
										resource.setDownloadStatus("downloaded");
										loadLocalResources();
									}
								});
						}
					}.start();
				}
			}
		}
	};

	private ContentManager(Context context) {
		this.context = context;
		this.settings = context.getSharedPreferences("content_settings", Context.MODE_PRIVATE);
		// The listener is held in a field of the singleton. This matters because SharedPreferences
		// keeps change listeners only weakly.
		context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(chooseListener);
	}

	public static ContentManager getInstance(Context context) {
		if (instance == null)
			instance = new ContentManager(context.getApplicationContext());
		return instance;
	}

	/**
	 * 内容服务器地址，由清单中的 server 设置给出
	 */
	public static String getServerUrl(Context context) {
		String server = "203.0.113.1";
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.getString("server") != null)
				server = meta.getString("server");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "http://" + server;
	}

	public String getString(String key) {
		// A missing key reads as an empty string, never null.
		return settings.getString(key, "");
	}

	public void putString(String key, String value) {
		settings.edit().putString(key, value).commit();
	}

	/**
	 * 进程被回收后恢复缓存的分组
	 */
	public void restoreState(Bundle savedInstanceState) {
		// Groups already in memory win over the saved copy, so restoring only takes effect after
		// the process has lost them.
		if (savedInstanceState != null && groups == null)
			groups = (ArrayList) savedInstanceState.getSerializable("content_groups");
	}

	public void saveState(Bundle outState) {
		if (groups != null)
			outState.putSerializable("content_groups", groups);
	}

	/**
	 * 缓存的分组，未加载时为空列表
	 */
	public ArrayList getGroups() {
		// Before loading, a fresh empty list is returned, so adding to it does not fill the cache.
		return groups == null ? new ArrayList() : groups;
	}

	/**
	 * 后台加载分组，本地分组"-3"在前；完成后广播 screen_group_loaded，失败时 server_err "-5"
	 */
	public void loadGroups() {
		final ResourceController controller = ResourceController.getInstance(context);
		new Thread() {
			public void run() {
				// The list is built off the main thread and is only swapped into groups on the
				// main thread.
				ArrayList list = new ArrayList();
				list.add(new ScreenGroup("-3", context.getString(ResourceUtil.getStringId(context, "screen_group_local"))));
				try {
					List items = ResourceController.readList(getServerUrl(context) + "/list/groups?size=100");
					for (int i = 0; i < items.size(); i++) {
						HashMap item = (HashMap) items.get(i);
						list.add(new ScreenGroup((String) item.get("id"), (String) item.get("name")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure drops the whole list, including the local group. The cached
					// groups stay as they were, and only the error is broadcast.
					list = null;
				}
				final ArrayList result = list;
				controller.handler.post(new Runnable() {
					public void run() {
						if (result == null) {
							controller.send("server_err", "-5");
						} else {
							groups = result;
							controller.send("screen_group_loaded", null);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 设备上已下载的背景，未扫描时先扫描（锁屏可能在新进程里取）
	 */
	public List getLocalResources() {
		// Scans lazily, for a process in which nothing has loaded the list yet.
		if (localResources == null)
			loadLocalResources();
		return localResources;
	}

	public List getOnlineResources() {
		return onlineResources;
	}

	/**
	 * 扫描 files/backgrounds/ 下有大图的背景，结果放回同一个列表
	 */
	public void loadLocalResources() {
		// The same list object is cleared and refilled, so anyone holding an earlier reference
		// sees the new contents.
		if (localResources == null)
			localResources = new ArrayList();
		localResources.clear();
		String[] names = new File(context.getFilesDir(), "backgrounds").list();
		// A missing backgrounds folder gives null here and leaves the list empty.
		if (names == null)
			return;
		// Sorting makes the order stable, since the order File.list returns is unspecified.
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			BgResource resource = background(names[i]);
			// Only folders that already hold big.png are listed.
			if (resource.getDownloadStatus().equals("downloaded"))
				localResources.add(resource);
		}
	}

	/**
	 * 后台读取服务器背景的第page页并下载缩略图，在主线程追加新的背景后回调onPageLoaded（失败时也回调）
	 */
	public void requestOnlineResources(final int page, final int count, Context context, final WallpaperListener listener) {
		// The server address comes from the context argument, while the controller uses the
		// application context.
		final String server = getServerUrl(context);
		final ResourceController controller = ResourceController.getInstance(this.context);
		new Thread() {
			public void run() {
				final ArrayList result = new ArrayList();
				try {
					List items = ResourceController.readList(server + "/list/backgrounds?page=" + page + "&size=" + count);
					for (int i = 0; i < items.size(); i++) {
						BgResource resource = background((String) ((HashMap) items.get(i)).get("id"));
						String url = server + "/backgrounds/" + resource.getName() + "/";
						resource.setSmallPicture(url + "small.png");
						resource.setBigPicture(url + "big.png");
						// A thumbnail is downloaded only when it is not on disk yet. The big image
						// waits until the user chooses it.
						if (!new File(resource.getSmallPicturePath()).exists())
							WallpaperController.download(resource.getSmallPicture(), new File(resource.getSmallPicturePath()));
						result.add(resource);
					}
				} catch (Exception e) {
					// On failure, the resources built before the error are still delivered, and
					// the listener is called either way.
					e.printStackTrace();
				}
				controller.handler.post(new Runnable() {
					public void run() {
						// Items that contains reports as already present are skipped, so reloading
						// a page does not repeat entries.
						for (int i = 0; i < result.size(); i++)
							if (!onlineResources.contains(result.get(i)))
								onlineResources.add(result.get(i));
						listener.onPageLoaded();
					}
				});
			}
		}.start();
	}

	/**
	 * 第一格是用户自己的图片：选中它并打开图片编辑
	 */
	public void handleFirstItemClick(Context context) {
		// Selecting -1 marks the user's own image, which CustomImage stores. commit writes the
		// choice synchronously before the picker is started.
		context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE).edit().putString("bgs_choose_id", "-1").commit();
		CustomImage.openEditor(context);
	}

	/**
	 * files/backgrounds/<名称>/ 中的缩略图small.png和大图big.png，有大图即已下载
	 */
	private BgResource background(String name) {
		// Paths follow files/backgrounds/<name>/small.png and big.png. The status depends on
		// whether big.png exists.
		File folder = new File(context.getFilesDir(), "backgrounds/" + name);
		BgResource resource = new BgResource();
		resource.setName(name);
		resource.setSmallPicturePath(new File(folder, "small.png").getPath());
		resource.setBigPicturePath(new File(folder, "big.png").getPath());
		resource.setDownloadStatus(new File(folder, "big.png").exists() ? "downloaded" : "undownloaded");
		return resource;
	}
}
