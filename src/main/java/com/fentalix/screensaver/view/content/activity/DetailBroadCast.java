/*
 * Shows one theme, found by group type and list position through ResourceController, with its
 * preview image, download state and buttons to download, preview, apply and switch the middle
 * panel. A download runs on a worker thread: it buffers the whole zip in memory, unpacks it into
 * path.tmp, and renames that to files/themes/<resourceId> only if layout.xml arrived. progress is
 * shared between that thread and the UI thread and is drawn by showState. After a successful
 * download the local group is scanned again and "screen_resource_zip_loaded" is broadcast with the
 * type.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.PreviewResources;
import com.fentalix.screensaver.controler.content.ResourceBitmapCache;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.controler.wallpaper.UpdateManager;
import com.fentalix.screensaver.controler.wallpaper.WallpaperLauncher;
import com.fentalix.screensaver.controler.wallpaper.WallpaperToast;
import com.fentalix.screensaver.view.content.view.InternalWPView;
import com.fentalix.screensaver.view.content.view.SpMiddleView;
import com.fentalix.screensaver.view.saver.ScreenPreviewActivity;
import com.fentalix.tool.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 主题详情：预览图和状态，下载、预览、应用，中间面板可换背景
 */
public class DetailBroadCast extends Activity implements View.OnClickListener {
	/**
	 * Group id from the starting intent; it is used both to look up the resource and to build the
	 * download URL.
	 */
	String type;
	CommonResource resource;
	/** 主题目录 files/themes/<resourceId> */
	String path;
	/** 下载进度，不在下载时为-1 */
	int progress = -1;
	boolean middleLoaded;
	TextView stateText;
	ImageView previewImage;
	View downloadButton, previewButton, settingsButton;
	SpMiddleView middleView;
	InternalWPView applyView;
	WallpaperToast toast = new WallpaperToast();

	/**
	 * Recomputes every view that depends on progress and on the resource's download status, and
	 * must run on the UI thread. For example, progress 42 shows the loading text plus " 42%" and
	 * disables the download button.
	 */
	private final Runnable showState = new Runnable() {
		public void run() {
			boolean downloaded = "downloaded".equals(resource.getDownloadStatus());
			stateText.setText(ResourceUtil.getStringId(DetailBroadCast.this, progress >= 0 ? "detail_state_loading"
					: downloaded ? "detail_state_downloaded" : "detail_state_undownloaded"));
			if (progress >= 0)
				stateText.append(" " + progress + "%");
			downloadButton.setVisibility(downloaded ? View.GONE : View.VISIBLE);
			downloadButton.setEnabled(progress < 0);
			previewButton.setVisibility(downloaded ? View.VISIBLE : View.GONE);
			applyView.setVisibility(downloaded ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Reloads the preview bitmap, at screen width by half the screen height, each time
	 * "screen_s_preview_loaded" arrives.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			previewImage.setImageBitmap(ResourceBitmapCache.getInstance(context).getBitmap(resource, metrics.widthPixels, metrics.heightPixels / 2));
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_sp_detail"));
		type = getIntent().getStringExtra("comResourceType");
		// The position indexes the group's current list, so that list must still hold the entry
		// that was tapped.
		resource = (CommonResource) ResourceController.getInstance(this).getGroupResources(type)
				.get(getIntent().getIntExtra("com.resource.position", 0));
		path = new File(getFilesDir(), "themes/" + resource.getResourceId()).getAbsolutePath();
		((TextView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_text_title"))).setText(resource.getResourceTitle());
		stateText = (TextView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_text_process"));
		previewImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "spdetail_gallery_item_img"));
		middleView = (SpMiddleView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_view_middle"));
		downloadButton = findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_download"));
		previewButton = findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_try_use"));
		settingsButton = findViewById(ResourceUtil.getViewId(this, "sp_detail_main_image_settings"));
		applyView = (InternalWPView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_apply_screen"));
		downloadButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		applyView.setOnClickListener(this);
		// 只有能换背景的主题才显示背景设置
		settingsButton.setVisibility(resource.getStaticBg() || resource.getBgChangeStyle() == 0
				|| resource.getHeaderChange() ? View.VISIBLE : View.GONE);
		registerReceiver(receiver, new IntentFilter("screen_s_preview_loaded"));
		// onReceive never reads its intent, so calling it with null simply draws the current
		// preview once.
		receiver.onReceive(this, null);
		showState.run();
	}

	protected void onResume() {
		super.onResume();
		// 动态壁纸选择界面或图片编辑返回
		toast.cancel();
		// Read again each time the page returns, so the apply view reflects whether the update
		// service is running now; the theme path is the value it will apply.
		applyView.setSelectedValue(!UpdateManager.isServiceRunning(this), path);
		middleView.refresh();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	public void onClick(View v) {
		if (v == downloadButton) {
			download();
		} else if (v == previewButton) {
			PreviewResources.setPreview(path);
			startActivity(new Intent(this, ScreenPreviewActivity.class));
		} else if (v == applyView) {
			// The chosen value is saved as the current theme before any wallpaper picker opens.
			SaverResources.apply(this, applyView.getSelectedValue());
			// 选了设为壁纸时打开动态壁纸选择界面
			if (!applyView.isWallpaperChosen() || !new WallpaperLauncher().startWallpaperPicker(this, toast))
				Toast.makeText(this, ResourceUtil.getStringId(this, "toast_apply_resource_success"), Toast.LENGTH_SHORT).show();
		} else {
			// Any other click comes from the settings button and swaps between the middle panel
			// and the preview image.
			boolean show = middleView.getVisibility() != View.VISIBLE;
			middleView.setVisibility(show ? View.VISIBLE : View.GONE);
			previewImage.setVisibility(show ? View.GONE : View.VISIBLE);
			// Mode 1 is used for header-changing themes and mode 2 for all others.
			middleView.setMode(resource.getHeaderChange() ? 1 : 2);
			// The panel content is loaded at most once per activity, on first showing and only for
			// themes without a header change.
			if (show && !middleLoaded && !resource.getHeaderChange()) {
				middleLoaded = true;
				middleView.loadContent();
			}
		}
	}

	/**
	 * 后台下载主题zip并解压到临时目录，完整后改名为主题目录
	 */
	private void download() {
		// Set before the thread starts, so showState disables the download button at once and a
		// second tap cannot start another download.
		progress = 0;
		showState.run();
		final String url = ContentManager.getServerUrl(this) + "/zip/themes/" + type + "/" + resource.getResourceId();
		new Thread() {
			public void run() {
				File temp = new File(path + ".tmp");
				// Leftovers from an earlier failed attempt are removed so that old files do not
				// mix into this extraction.
				ResourceController.delete(temp);
				boolean done = false;
				try {
					URLConnection connection = new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length; progress then
					// stays 0 until the download finishes.
					int total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
						// Whole percent received; 300000 of 1200000 bytes gives 25.
						progress = total > 0 ? bytes.size() * 100 / total : 0;
						// Posted on every chunk; showState reads whatever progress holds when it
						// runs.
						runOnUiThread(showState);
					}
					in.close();
					ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
					for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
						File file = new File(temp, entry.getName());
						// Parent folders are created before the directory check, so nested files
						// get their folders whether or not the zip lists directory entries.
						file.getParentFile().mkdirs();
						if (entry.isDirectory())
							continue;
						FileOutputStream out = new FileOutputStream(file);
						for (int n; (n = zip.read(buffer)) > 0;)
							out.write(buffer, 0, n);
						out.close();
					}
					zip.close();
					// done is true only if the unpacked tree has layout.xml, the same marker
					// SaverResources checks, and the rename into place succeeds.
					done = new File(temp, "layout.xml").exists() && temp.renameTo(new File(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on both outcomes: after a failure it removes the partial tree, and after a
				// successful rename temp no longer exists.
				ResourceController.delete(temp);
				final boolean ok = done;
				runOnUiThread(new Runnable() {
					public void run() {
						// Reset to -1 on both outcomes so that showState shows the downloaded or
						// not-downloaded state again and enables the button.
						progress = -1;
						showState.run();
						if (!ok) {
							Toast.makeText(DetailBroadCast.this, ResourceUtil.getStringId(DetailBroadCast.this, "toast_download_resource_fail"), Toast.LENGTH_SHORT).show();
							return;
						}
						// 本地分组重新扫描后通知商店刷新
						ResourceController.getInstance(DetailBroadCast.this).getGroupResources("-3");
						Intent intent = new Intent("screen_resource_zip_loaded");
						intent.putExtra("value", type);
						sendBroadcast(intent);
					}
				});
			}
		}.start();
	}
}
