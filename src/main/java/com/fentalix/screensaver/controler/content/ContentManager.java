package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;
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

	private ContentManager(Context context) {
		this.context = context;
		this.settings = context.getSharedPreferences("content_settings", Context.MODE_PRIVATE);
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
		return settings.getString(key, "");
	}

	public void putString(String key, String value) {
		settings.edit().putString(key, value).commit();
	}

	/**
	 * 进程被回收后恢复缓存的分组
	 */
	public void restoreState(Bundle savedInstanceState) {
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
		return groups == null ? new ArrayList() : groups;
	}

	/**
	 * 后台加载分组，本地分组"-3"在前；完成后广播 screen_group_loaded，失败时 server_err "-5"
	 */
	public void loadGroups() {
		final ResourceController controller = ResourceController.getInstance(context);
		new Thread() {
			public void run() {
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

	// SKELETON members below: replace each with the real one (theme store / background issues)
	public java.util.List getLocalResources() { return null; } // SKELETON
	public java.util.List getOnlineResources() { return null; } // SKELETON
	public void loadLocalResources() { } // SKELETON
	public void requestOnlineResources(int page, int count, Context context, com.fentalix.screensaver.controler.wallpaper.WallpaperListener listener) { } // SKELETON
	public void handleFirstItemClick(Context context) { } // SKELETON
}
