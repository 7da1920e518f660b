/*
 * Shows a list of screen groups from ContentManager, one gallery per row, and keeps the visible
 * rows in step with broadcasts sent as groups, previews and resource archives load or are deleted.
 * refresh binds the adapter when groups are already held; otherwise it asks ContentManager to load
 * them, and the "screen_group_loaded" broadcast binds it later. Row refreshes announced by
 * "inside_view_load" are queued in pendingGroupIds while the list scrolls or is touched, then
 * replayed once it is idle and released. The main, closed and error layouts swap visibility on the
 * "-5" refresh, download-error and server-error broadcasts. onDestroy unregisters the receiver and
 * recycles the gallery bitmaps of rows still on screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.content.adapter.ItemHolder;
import com.fentalix.screensaver.view.content.adapter.ScreenGroupAdapter;
import com.fentalix.screensaver.view.content.helper.FileCache;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class WebsitePreviewCombain extends Activity implements
		View.OnTouchListener, AbsListView.OnScrollListener {
	ScreenGroupAdapter adapter;
	ListView listView;

	RelativeLayout mainLayout;
	View closedLayout;
	TextView errorText;
	ProgressBar progressBar;

	/**
	 * An empty group list triggers loadGroups. Binding then waits for the "screen_group_loaded"
	 * broadcast instead of happening here.
	 */
	final void refresh() {
		List groups = ContentManager.getInstance(this).getGroups();
		if (groups.size() != 0) {
			setupAdapter();
		} else {
			ContentManager.getInstance(this).loadGroups();
		}
	}

	/**
	 * Counts up to the adapter size but indexes on-screen child views, stopping at the first
	 * missing child, so only visible rows are checked. Each matching row is rebound in place by
	 * passing its view to getView at the holder's position. There is no break, so all matching
	 * rows refresh.
	 */
	final void refreshItem(String id) {
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (listView.getChildAt(i) == null) {
					break;
				}
				ItemHolder tag = (ItemHolder) listView.getChildAt(i).getTag();
				if (id.equals(tag.typeId)) {
					adapter.getView(tag.position, listView.getChildAt(i),
							listView);
				}
			}
		}
	}

	/**
	 * Builds a new adapter on every call, then posts message 1 to PreviewHandler once the list is
	 * bound.
	 */
	final void setupAdapter() {
		ArrayList list = ContentManager.getInstance(this).getGroups();
		adapter = new ScreenGroupAdapter(this, 0, list);
		listView.setAdapter(adapter);
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	// Refreshes the items whose load arrived while the list was being touched.
	final void refreshPendingItems() {
		// Reads index 0 and removes it once per entry, so ids drain in arrival order. For example,
		// ["a","b"] refreshes a, then b, and leaves the list empty. While a touch is down, nothing
		// is drained.
		if (touchReleased) {
			int size = pendingGroupIds.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					refreshItem((String) pendingGroupIds.get(0));
					pendingGroupIds.remove(0);
				}
			}
		}
	}

	private Context context;
	/**
	 * Row type ids waiting for a refresh. The receiver adds each id only once, and the list is
	 * created in onCreate before the first refresh.
	 */
	List pendingGroupIds;
	/**
	 * Immediate row refreshes need both idle and touchReleased to be true; otherwise the id is
	 * queued.
	 */
	boolean idle = true;
	boolean touchReleased = true;
	Handler handler = new PreviewHandler(this);

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		private WebsitePreviewCombain _this = WebsitePreviewCombain.this;

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Two passes over the visible rows. The first notifies the gallery adapter of the
			// first row typed "-3", and the second notifies the first row matching the key. Each
			// pass stops at its first match.
			if(action.equals("screen_resource_zip_loaded")){
				String key = intent.getExtras().getString("value");
				if (_this.adapter != null) {
					int count = _this.adapter.getCount();
					for (int i = 0; i < count; i++) {
						if (_this.listView.getChildAt(i) == null) {
							break;
						}
						ItemHolder tag = (ItemHolder) _this.listView
								.getChildAt(i).getTag();
						if ("-3".equals(tag.typeId)) {
							ArrayAdapter tempAdapter = (ArrayAdapter) tag.gallery
									.getAdapter();
							if (tempAdapter != null) {
								tempAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
				if (_this.adapter != null) {
					int count = _this.adapter.getCount();
					for (int i = 0; i < count; i++) {
						if (_this.listView.getChildAt(i) == null) {
							break;
						}
						ItemHolder tag = (ItemHolder) _this.listView
								.getChildAt(i).getTag();
						if (key.equals(tag.typeId)) {
							ArrayAdapter tempAdapter = (ArrayAdapter) tag.gallery
									.getAdapter();
							if (tempAdapter != null) {
								tempAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			}else if (action.equals("screen_resource_deleted")) {
				String key = intent.getExtras().getString("value");
				if (_this.adapter != null) {
					int count = _this.adapter.getCount();
					for (int i = 0; i < count; i++) {
						if (_this.listView.getChildAt(i) == null) {
							break;
						}
						ItemHolder tag = (ItemHolder) _this.listView
								.getChildAt(i).getTag();
						if ("-3".equals(tag.typeId)) {
							ArrayAdapter tempAdapter = (ArrayAdapter) tag.gallery
									.getAdapter();
							if (tempAdapter != null) {
								tempAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
				if (_this.adapter != null) {
					int count = _this.adapter.getCount();
					for (int i = 0; i < count; i++) {
						if (_this.listView.getChildAt(i) == null) {
							break;
						}
						ItemHolder tag = (ItemHolder) _this.listView.getChildAt(
								i).getTag();
						if (key.equals(tag.typeId)) {
							ArrayAdapter tempAdapter = (ArrayAdapter) tag.gallery.getAdapter();
							if (tempAdapter != null) {
								tempAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			} else if (action.equals("screen_group_loaded")) {
				setupAdapter();
			} else if (action.equals("screen_s_preview_loaded")) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String key = extras.getString("value");
					if (_this.adapter != null) {
						int count = _this.adapter.getCount();
						for (int i = 0; i < count; i++) {
							if (_this.listView.getChildAt(i) == null) {
								break;
							}
							ItemHolder tag = (ItemHolder) _this.listView
									.getChildAt(i).getTag();
							if (key.equals(tag.typeId)) {
								_this.adapter.queueRefresh(tag);
								break;
							}
						}
					}
				}
			} else if (action.equals("inside_view_load")) {
				String key = intent.getExtras().getString("value");
				// Refreshes at once only when the list is neither scrolling nor touched; otherwise
				// the id waits for refreshPendingItems.
				if (_this.idle && _this.touchReleased) {
					_this.refreshItem(key);
				} else {
					if (!_this.pendingGroupIds.contains(key)) {
						_this.pendingGroupIds.add(key);
					}
				}
			} else if ("screen_web_socket_refresh".equals(action)) {
				if (intent.getExtras() != null) {
					String stringExtra = intent.getExtras().getString("value");
					// Only a "-5" value restores the main layout and reloads groups; other values
					// are ignored.
					if (stringExtra != null
							&& stringExtra.equals("-5")) {
						mainLayout.setVisibility(View.VISIBLE);
						closedLayout.setVisibility(View.GONE);
						errorText.setVisibility(View.GONE);
						_this.refresh();
					}
				}
			} else if (action.equals("download_err")) {
				String stringExtra = intent.getExtras().getString("value");
				if (stringExtra != null
						&& stringExtra.equals("-5")) {
					// A download error swaps in the closed layout only after an adapter exists;
					// before that, the screen is left unchanged.
					if (_this.adapter != null) {
						mainLayout.setVisibility(View.GONE);
						closedLayout.setVisibility(View.VISIBLE);
						errorText.setVisibility(View.GONE);
					}
				}
			} else if ("server_err".equals(action)) {
				String stringExtra = intent.getExtras().getString("value");
				// Unlike a download error, a server error shows the error text whether or not an
				// adapter is bound.
				if (stringExtra != null
						&& stringExtra.equals("-5")) {
					mainLayout.setVisibility(View.GONE);
					closedLayout.setVisibility(View.GONE);
					errorText.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(this, "activity_combain"));
		// 每次启动计数一次，评价提示按这个次数弹出
		if (savedInstanceState == null) {
			FileCache.checkStartupDialog(this);
			SharedPreferences aboutXml = getSharedPreferences("about_xml", MODE_PRIVATE);
			// The count defaults to 1, so the first counted launch stores 2. It is skipped when
			// saved state exists, so recreating the activity does not count again.
			aboutXml.edit().putInt("open_screensaver_time", aboutXml.getInt("open_screensaver_time", 1) + 1).commit();
		}

		context = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_group_loaded");
		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_resource_zip_loaded");
		filter.addAction("screen_web_socket_refresh");
		filter.addAction("inside_view_load");
		filter.addAction("download_err");
		filter.addAction("server_err");
		// Registered before refresh(), so the group-loaded broadcast that follows loadGroups can
		// reach the receiver.
		this.registerReceiver(receiver, filter);

		this.pendingGroupIds = new ArrayList();
		listView = (ListView) findViewById(ResourceUtil.getViewId(this, "combain_list"));
		listView.setOnScrollListener(this);
		mainLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "combain_layout_main"));
		// Padding values are raw pixels, not density-scaled units.
		mainLayout.setPadding(10, 0, 10, 10);
		listView.setOnTouchListener(this);
		closedLayout = findViewById(ResourceUtil.getViewId(this,
				"combain_layout_website_closed"));
		errorText = (TextView) findViewById(ResourceUtil.getViewId(this,
				"combain_text_website_service_err"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(context,
						"combain_progress_wait_loadweb"));
		refresh();
		
	}

	/**
	 * Unlike refreshItem, missing children are skipped with continue. Each of the three images in
	 * each gallery child has its bitmap recycled unless it is already recycled, and the drawables
	 * are cast to BitmapDrawable.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (listView.getChildAt(i) == null) {
					continue;
				}
				ItemHolder tag = (ItemHolder) listView.getChildAt(i).getTag();
				Gallery gallery = tag.gallery;
				if (gallery == null)
					continue;
				for (int j = 0; j < gallery.getChildCount(); j++) {
					if (gallery.getChildAt(j) == null)
						continue;
					ImageView primaryImage = ((GalleryItemHolder) gallery
							.getChildAt(j).getTag()).image1;
					if (primaryImage != null && primaryImage.getDrawable() != null) {
						Bitmap bmp = ((BitmapDrawable) primaryImage.getDrawable())
								.getBitmap();
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					ImageView secondaryImage = ((GalleryItemHolder) gallery
							.getChildAt(j).getTag()).image2;
					if (secondaryImage != null && secondaryImage.getDrawable() != null) {
						Bitmap bmp = ((BitmapDrawable) secondaryImage.getDrawable())
								.getBitmap();
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					ImageView thirdImage = ((GalleryItemHolder) gallery
							.getChildAt(j).getTag()).image3;
					if (thirdImage != null
							&& thirdImage.getDrawable() != null) {
						Bitmap bmp = ((BitmapDrawable) thirdImage.getDrawable())
								.getBitmap();
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
				}
			}
		}
	}

	/**
	 * Reports every key as unhandled without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu resource is looked up by name in this package at run time.
		getMenuInflater().inflate(getResources().getIdentifier("button_menu", "menu", getPackageName()), menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Two items open activities; every selection, matched or not, returns true.
		if (item.getItemId() == ResourceUtil.getId(this, "menu_buttom_setting"))
			startActivity(new Intent(this, SetWallpaperActivity.class));
		else if (item.getItemId() == ResourceUtil.getId(this, "menu_buttom_about_us"))
			startActivity(new Intent(this, AboutProject.class));
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	/**
	 * Left empty; only scroll-state changes affect refreshes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Queued preview refreshes run only once the list has fully stopped.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter != null) {
			// The adapter's own queue is flushed first, then pending row ids. With no adapter
			// bound, even an idle state leaves idle false.
			idle = true;
			adapter.refreshPending();
			refreshPendingItems();
		} else {
			idle = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On release, what=2 asks the handler to process held-back refreshes. Returning false
		// lets the ListView scroll as normal.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both press and move hold refreshes back, so rows do not redraw under the user's
			// finger.
			touchReleased = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchReleased = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchReleased = true;
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
		return false;
	}
}
