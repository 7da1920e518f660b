/*
 * Keeps one resource list per theme group id. Lists are filled page by page from the server on a
 * background thread and updated only on the main thread through a handler, which ContentManager
 * and ResourceBitmapCache also use. Group -3 is the local group, and its list is rebuilt from the
 * themes folder on every request instead of being paged. The class also deletes themes, loads
 * background thumbnails and parses the server's item lists into attribute maps.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 各分组的主题资源：从服务器分页加载，本地分组"-3"列出设备上的主题
 */
public class ResourceController {
	private static ResourceController instance;

	private final Context context;
	/**
	 * Main-looper handler, shared within the package for posting results from worker threads.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/** 分组id -> 资源列表 */
	private final HashMap resources = new HashMap();

	private ResourceController(Context context) {
		this.context = context;
	}

	public static ResourceController getInstance(Context context) {
		if (instance == null)
			instance = new ResourceController(context.getApplicationContext());
		return instance;
	}

	/**
	 * 分组已加载的资源；本地分组每次重新扫描
	 */
	public List getGroupResources(String typeId) {
		// Each group id gets one list for the life of the process. It is returned by reference, so
		// adapters holding it see later appends and clears.
		List list = (List) resources.get(typeId);
		if (list == null) {
			list = new ArrayList();
			resources.put(typeId, list);
		}
		// The local group is refilled from disk on every call.
		if ("-3".equals(typeId)) {
			list.clear();
			list.addAll(scanLocal());
		}
		return list;
	}

	/**
	 * 后台加载一页，结果在主线程追加到分组列表：有新资源时onPageLoaded，没有时onNoMorePages，失败时广播错误
	 */
	public void loadGroupResources(final String typeId, final int page, final int size, final WallpaperListener listener) {
		new Thread() {
			public void run() {
				ArrayList items = new ArrayList();
				String err = null;
				try {
					// 本地分组由getGroupResources扫描，没有更多
					if (!"-3".equals(typeId)) {
						String server = ContentManager.getServerUrl(context);
						List list = readList(server + "/list/themes/" + typeId + "?page=" + page + "&size=" + size);
						for (int i = 0; i < list.size(); i++) {
							HashMap item = (HashMap) list.get(i);
							String id = (String) item.get("id");
							// Each theme's local directory is files/themes/<id>, and its preview
							// is <server>/themes/<typeId>/<id>/preview.png. The whole attribute
							// map becomes the resource's values.
							items.add(new CommonResource(id, typeId, themeDir(id).getPath(),
									server + "/themes/" + typeId + "/" + id + "/preview.png", item));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A missing page or malformed XML is reported as server_err, and any other
					// failure as download_err. Both carry the value -5 and leave the list
					// untouched.
					err = e instanceof FileNotFoundException || e instanceof XmlPullParserException ? "server_err" : "download_err";
				}
				final ArrayList result = items;
				final String action = err;
				handler.post(new Runnable() {
					public void run() {
						if (action != null) {
							send(action, "-5");
							return;
						}
						List list = getGroupResources(typeId);
						// Page 1 replaces the list so a refresh does not duplicate entries, and
						// later pages append. Example: page 1 with 20 items gives 20 entries and
						// onPageLoaded, and a later empty page gives onNoMorePages. The local
						// group always ends in onNoMorePages, because no items are fetched for it.
						if (page == 1 && !"-3".equals(typeId))
							list.clear();
						list.addAll(result);
						if (result.size() == 0)
							listener.onNoMorePages();
						else
							listener.onPageLoaded();
					}
				});
			}
		}.start();
	}

	/**
	 * 删除已下载的主题，广播它所属的分组
	 */
	public void deleteResource(CommonResource resource) {
		// Rescanning after the delete keeps the local group's list in step with the disk.
		delete(new File(resource.path));
		getGroupResources("-3");
		String group = (String) resource.values.get("group");
		// The broadcast names the item's group attribute when there is one, and the resource's own
		// group otherwise.
		send("screen_resource_deleted", group == null ? resource.typeId : group);
	}

	/**
	 * 背景的缩略图，每次从文件读取（列表会回收行上的图片）
	 */
	public Bitmap loadBgThumbnail(BgResource resource, int width, int height) {
		// The thumbnail is decoded from disk at the requested size, and null is returned when the
		// file is missing.
		return BitmapScaler.loadBitmap(resource.getSmallPicturePath(), width, height);
	}

	File themeDir(String resourceId) {
		return new File(context.getFilesDir(), "themes/" + resourceId);
	}

	void send(String action, String value) {
		Intent intent = new Intent(action);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}

	/**
	 * 设备上的主题，内置主题在前
	 */
	private ArrayList scanLocal() {
		ArrayList list = new ArrayList();
		SaverResources.getBuiltIn(context);
		// themeDir("") is the themes folder itself, and list returns null when that folder does
		// not exist.
		String[] names = themeDir("").list();
		if (names == null)
			return list;
		// Sorted so the order is stable.
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			File dir = themeDir(names[i]);
			// Folders without layout.xml are not listed.
			if (!new File(dir, "layout.xml").exists())
				continue;
			HashMap values = new HashMap();
			try {
				Properties props = new Properties();
				// item.properties is optional: a missing or unreadable file leaves values empty.
				InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dir, "item.properties")), "UTF-8");
				props.load(reader);
				reader.close();
				values.putAll(props);
			} catch (Exception e) {
			}
			// The title falls back to a localized name for the built-in theme and to the folder
			// name for any other theme.
			if (values.get("title") == null)
				values.put("title", "inside".equals(names[i])
						? context.getString(ResourceUtil.getStringId(context, "resource_inside_name")) : names[i]);
			// "inside" goes to the front and the others keep sorted order. Example: a, inside, z
			// gives [a], then [inside, a], then [inside, a, z].
			list.add("inside".equals(names[i]) ? 0 : list.size(),
					new CommonResource(names[i], "-3", dir.getPath(), dir.getPath() + "/preview.png", values));
		}
		return list;
	}

	/** 删除文件或整个目录 */
	public static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children are deleted before their folder because File.delete only removes empty folders.
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}

	/**
	 * 读取服务器的列表，每个item的属性放入一个HashMap
	 */
	static List readList(String url) throws Exception {
		ArrayList list = new ArrayList();
		InputStream stream = WallpaperController.open(url);
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stream, "utf-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			// Every item start tag, at any depth, becomes one map of its attributes, in document
			// order. Text and other tags are ignored.
			if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
				HashMap item = new HashMap();
				for (int i = 0; i < parser.getAttributeCount(); i++)
					item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				list.add(item);
			}
		}
		stream.close();
		return list;
	}
}
