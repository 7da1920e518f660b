/*
 * Shows wallpapers in a two-column list and applies the one the user picks through
 * WallpaperController. When the device is online it uses online wallpapers loaded in pages of 18,
 * and otherwise it uses local ones. onTouch records the touch X before onItemClick runs, so each
 * click can be mapped to the left or right cell of its row. The choice is kept both in
 * selectedItem and in the "internal_choose_id" preference: null means the current wallpaper and
 * "-1" means a custom picked image. SetWallpaperReceiver shares fields such as pageIndex,
 * isLoading and isWaitingForDownload, and it finishes paging and downloads when broadcasts arrive.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.controler.tools.net.NetworkUtil;
import com.fentalix.screensaver.controler.content.WallpaperController;
import com.fentalix.screensaver.controler.content.WallpaperInfo;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.content.adapter.WallpaperChooserAdapter;
import com.fentalix.screensaver.view.content.view.WebSocketView;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SetWallpaperActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private Button setButton;
	private ImageView backButton;
	ListView wallpaperList;
	WallpaperChooserAdapter wallpaperAdapter;
	int pageIndex;
	View footerView;
	View loadingView;
	TextView loadFailView;
	ProgressBar progressBar;
	WebSocketView retryView;
	/**
	 * Last touch X in list coordinates, written by onTouch for each event; onItemClick compares it
	 * with half the list width to choose a column.
	 */
	private int touchX;
	SharedPreferences preferences;
	private BroadcastReceiver receiver;
	Dialog dialog;
	private View popupAdView;
	WallpaperInfo selectedItem;
	Bitmap previewBitmap;
	private int screenHeight;
	boolean isLoading;
	/**
	 * True while the download wait dialog is open; it blocks further presses of the set button
	 * until the receiver sees a loaded or error broadcast.
	 */
	boolean isWaitingForDownload;
	/**
	 * Position in the pop-up entry list, advanced each time a download dialog opens.
	 */
	private int adIndex;
	/**
	 * Fixed once in onCreate; it selects which controller list bounds the index in onItemClick.
	 */
	private boolean useOnlineSource;

	/**
	 * The receiver is created here, before onCreate, so onDestroy always has an object to
	 * unregister even when it was never registered.
	 */
	public SetWallpaperActivity() {
		isLoading = false;
		isWaitingForDownload = false;
		adIndex = 0;
		useOnlineSource = false;
		receiver = new SetWallpaperReceiver(this);
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// which half of the row was touched: 0 = left, 1 = right
		int column;
		if (touchX < wallpaperList.getWidth() / 2) {
			column = 0;
		}
		else {
			column = 1;
		}
		// Row 0 is a special row: its left half opens the image picker, and its right half clears
		// the stored choice so the set button reapplies the current wallpaper.
		if (position == 0) {
			if (column == 0) {
				WallpaperController.getInstance(this);
				WallpaperController.pickImage(this);
				return;
			}
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("internal_choose_id", null);
			edit.commit();
			this.selectedItem = null;
			wallpaperAdapter.notifyDataSetChanged();
		}
		else {
			// every row after the first shows two wallpapers
			final int index = column + (position - 1) * 2;
			int count;
			if (useOnlineSource) {
				count = WallpaperController.getInstance(this).getOnlineWallpapers().size();
			}
			else {
				count = WallpaperController.getInstance(this).getLocalWallpapers().size();
			}
			// Cells past the end, such as the empty right cell of a last row when the count is
			// odd, or the footer row, are ignored.
			if (index < count) {
				final WallpaperInfo selectedItem = (WallpaperInfo)wallpaperAdapter.getItem(index);
				final SharedPreferences.Editor edit = preferences.edit();
				edit.putString("internal_choose_id", selectedItem.getId());
				edit.commit();
				this.selectedItem = selectedItem;
				wallpaperAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		this.touchX = (int)motionEvent.getX();
		// Returning false lets the list still handle scrolling and item clicks.
		return false;
	}

	@Override
	public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
		// The last position includes the footer, so stopping with the footer in view asks for
		// another page.
		if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
			this.loadNextPage();
		}
	}

	@Override
	public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public void onClick(final View view) {
		if (view == this.setButton) {
			if (this.isWaitingForDownload) {
				return;
			}
			// Nothing needs downloading, so the wallpaper is applied right away, with its path
			// chosen from the stored id.
			if (this.selectedItem == null || !this.selectedItem.getStatus().equals("undownloaded")) {
				final String chosenId = this.preferences.getString("internal_choose_id", null);
				// "-1" is written after the picker result with request code 22, so it selects the
				// custom image path.
				if (chosenId != null && chosenId.equals("-1")) {
					WallpaperController.getInstance(this).setWallpaper(WallpaperController.getInstance(this).getCustomWallpaperPath(), this);
					return;
				}
				if (chosenId == null) {
					WallpaperController.getInstance(this).setWallpaper(WallpaperController.getInstance(this).getCurrentWallpaperPath(this), this);
					return;
				}
				// Any other id was written together with selectedItem in onItemClick.
				WallpaperController.getInstance(this).setWallpaper(this.selectedItem.getPath(), this);
			}
			else {
				// The selected wallpaper is not downloaded yet. A wait dialog is shown and the
				// download starts, and SetWallpaperReceiver applies the wallpaper on
				// "screen_wallpaper_loaded".
				final LinearLayout adWaitLayout = (LinearLayout)LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_dialog_screen_broswer"), null);
				adWaitLayout.setGravity(Gravity.CENTER);
				final View waitTitle = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_wait_title"), null);
				final LinearLayout waitMessage = (LinearLayout)LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_wait_message"), null);
				waitMessage.setGravity(Gravity.CENTER);
				final List entries = EntryManager.getInstance(this).getEntries("30", -1);
				com.fentalix.entrance.view.freedom.EntryItemView entryView = null;
				if (entries != null && entries.size() > 0) {
					// show the next pop-up entry each time the dialog opens
					if (this.adIndex < 0) {
						this.adIndex = 0;
					}
					// The index is raised before use, so with 3 entries it steps 0→1, 1→2, 2→0,
					// and the first dialog shows entry 1.
					++this.adIndex;
					if (this.adIndex >= entries.size()) {
						this.adIndex = 0;
					}
					entryView = new com.fentalix.entrance.view.freedom.EntryItemView(this, (Entry)entries.get(this.adIndex), "mobi_h_entrance_item_gg_pop");
				}

				// When there is no entry or it is hidden, a plain title and message dialog is
				// used.
				if (entryView == null || entryView.hidden) {
					popupAdView = null;
				}
				else {
					popupAdView = entryView.createView();
				}
				if (popupAdView == null) {
					dialog = com.fentalix.screensaver.view.content.view.DialogUtil.createDialog(this, waitTitle, waitMessage);
				} else {
					dialog = com.fentalix.screensaver.view.content.view.DialogUtil.createDialog(this, adWaitLayout, popupAdView);
				}
				// The flag is set before the download starts so that a quick
				// "screen_wallpaper_loaded" broadcast finds it set.
				this.isWaitingForDownload = true;
				this.dialog.show();
				WallpaperController.getInstance(this).downloadWallpaper(this.selectedItem, -1, -1);
			}
		}
		else if (view == this.backButton) {
			this.finish();
		}
		else if (view == this.loadFailView) {
			this.loadNextPage();
		}
	}

	/**
	 * isLoading drops repeated scroll events while a request is pending. pageIndex is raised
	 * before the request, and the receiver lowers it again on a "-10" download error so that a
	 * retry asks for the same page.
	 */
	final void loadNextPage() {
        if (!this.isLoading) {
            pageIndex++;
            isLoading = true;
            WallpaperController.getInstance(this).loadOnlineWallpapers(pageIndex, 18, this, new NextPageListener(this));
        }
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// A cancelled pick or crop leaves the stored choice unchanged.
		if (resultCode != RESULT_CANCELED && intent != null) {
			// Request code 22 stores the custom choice "-1". Other results go to the controller
			// with 6/5 of the screen height and the screen height, e.g. 960 and 800 for an
			// 800-pixel display.
			if (requestCode != 22) {
				WallpaperController.getInstance(this);
				WallpaperController.handleActivityResult(this, requestCode, intent, this.screenHeight * 6 / 5, this.screenHeight);
			}
			else {
				final SharedPreferences.Editor edit = this.preferences.edit();
				edit.putString("internal_choose_id", "-1");
				edit.commit();
				this.selectedItem = null;
			}
			// The superclass is called only for non-cancelled results that carry an intent.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(this, "activity_set_wallpaper"));
		this.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		(this.setButton = (Button)this.findViewById(ResourceUtil.getViewId(this, "set_wallpaper_btn_set"))).setOnClickListener(this);
		(this.backButton = (ImageView)this.findViewById(ResourceUtil.getViewId(this, "set_wallpaper_image_back"))).setOnClickListener(this);
		this.progressBar = (ProgressBar)this.findViewById(ResourceUtil.getViewId(this, "set_wallpaper_progress_wait"));
		this.retryView = (WebSocketView)this.findViewById(ResourceUtil.getViewId(this, "set_wallpaper_view_web_socket"));
		this.wallpaperList = (ListView)this.findViewById(ResourceUtil.getViewId(this, "set_wallpaper_list_resource"));
		// The stored choice is reset on each open so that it matches selectedItem, which starts
		// null.
		this.preferences = this.getSharedPreferences("bgs_choose_xml", MODE_PRIVATE);
		final SharedPreferences.Editor edit = this.preferences.edit();
		edit.putString("internal_choose_id", null);
		edit.commit();
		if (NetworkUtil.isOnline(this)) {
			this.useOnlineSource = true;
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("download_err");
			intentFilter.addAction("screen_web_socket_refresh");
			intentFilter.addAction("screen_wallpaper_preview_loaded");
			intentFilter.addAction("screen_resource_nomore");
			intentFilter.addAction("screen_wallpaper_loaded");
			intentFilter.addAction("screen_err_wallpaper_loaded");
			intentFilter.addAction("screen_moving_wallpaper_setting");
			// The receiver is registered only here and in the local branch when the list is empty;
			// onDestroy tolerates the case where it was not registered.
			this.registerReceiver(this.receiver, intentFilter);
			this.wallpaperAdapter = new WallpaperChooserAdapter(this, WallpaperController.getInstance(this).getOnlineWallpapers());
			this.footerView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_footerview"), null);
			this.loadingView = this.footerView.findViewById(ResourceUtil.getViewId(this, "footview_layout_loading"));
			(this.loadFailView = (TextView)this.footerView.findViewById(ResourceUtil.getViewId(this, "footview_load_fail"))).setOnClickListener(this);
			this.wallpaperList.addFooterView(this.footerView);
			if (WallpaperController.getInstance(this).getOnlineWallpapers().size() == 0) {
				// First load: only the progress bar shows until the first page arrives. pageIndex
				// goes to 1 and isLoading blocks scroll loads meanwhile.
				pageIndex = 0;
				this.progressBar.setVisibility(View.VISIBLE);
				this.retryView.setVisibility(View.GONE);
				this.wallpaperList.setVisibility(View.GONE);
				++this.pageIndex;
				this.isLoading = true;
				WallpaperController.getInstance(this).loadOnlineWallpapers(this.pageIndex, 18, this, new InitialPageListener(this));
			}
			else {
				// pages hold 18 wallpapers each
				this.pageIndex = (WallpaperController.getInstance(this).getOnlineWallpapers().size() - 1) / 18 + 1;
				this.progressBar.setVisibility(View.GONE);
				this.retryView.setVisibility(View.GONE);
				this.wallpaperList.setVisibility(View.VISIBLE);
			}
			this.wallpaperList.setOnScrollListener(this);
		}
		else {
			this.useOnlineSource = false;
			if (WallpaperController.getInstance(this).getLocalWallpapers().size() == 0) {
				WallpaperController.getInstance(this).loadLocalWallpapers();
				final IntentFilter intentFilter2 = new IntentFilter();
				intentFilter2.addAction("screensaver_local_wallpaper_loaded");
				intentFilter2.addAction("screen_moving_wallpaper_setting");
				// Local mode only listens for the local list finishing and for a wallpaper being
				// set.
				this.registerReceiver(this.receiver, intentFilter2);
			}
			this.wallpaperAdapter = new WallpaperChooserAdapter(this, WallpaperController.getInstance(this).getLocalWallpapers());
			this.progressBar.setVisibility(View.GONE);
			this.retryView.setVisibility(View.GONE);
			this.wallpaperList.setVisibility(View.VISIBLE);
		}
		this.wallpaperList.setAdapter(this.wallpaperAdapter);
		this.wallpaperList.setOnTouchListener(this);
		this.wallpaperList.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Throws if the receiver was never registered, which happens offline when local
			// wallpapers were already loaded.
			this.unregisterReceiver(this.receiver);
		}
		catch (Exception ex) {}
		if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
			this.previewBitmap.recycle();
		}
		if (this.wallpaperList != null) {
			try {
				this.wallpaperList.removeFooterView(this.footerView);
			} catch (Exception ex) {}
			// Recycles the bitmaps held by each visible row's GalleryItemHolder, starting from
			// child index 1.
			for (int i = 1, childCount = this.wallpaperList.getChildCount(); i < childCount; ++i) {
				if (this.wallpaperList.getChildAt(i) != null) {
					if (this.wallpaperList.getChildAt(i).getTag() != null) {
						final ImageView firstImage = ((GalleryItemHolder)this.wallpaperList.getChildAt(i).getTag()).firstImage;
						if (firstImage != null && firstImage.getDrawable() != null) {
							final Bitmap bitmap = ((BitmapDrawable)firstImage.getDrawable()).getBitmap();
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
						final ImageView secondImage = ((GalleryItemHolder)this.wallpaperList.getChildAt(i).getTag()).secondImage;
						if (secondImage != null && secondImage.getDrawable() != null) {
							final Bitmap bitmap = ((BitmapDrawable)secondImage.getDrawable()).getBitmap();
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// The preview of the current wallpaper is reloaded on each resume, because it may have
		// changed while the activity was away; the adapter shows it as its default bitmap.
		this.previewBitmap = BitmapScaler.loadBitmap(WallpaperController.getInstance(this).getCurrentWallpaperPath(this), -1, -1);
		if (this.wallpaperAdapter != null) {
			this.wallpaperAdapter.setDefaultBitmap(this.previewBitmap);
			this.wallpaperAdapter.notifyDataSetChanged();
		}
	}
}
