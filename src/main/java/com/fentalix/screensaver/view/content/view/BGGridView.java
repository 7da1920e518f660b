/*
 * Shows background resources in a ListView whose rows each hold three cells, switching between an
 * online panel and an offline panel of one inflated layout. loadContent picks the panel by network
 * state and fetches online data from ContentManager in pages of 18, using ResponseGetPagedResource
 * first and ResponseGetMoreResource when scrolling reaches the end. refreshView builds the list
 * when none exists and otherwise compares item counts to pass the result to updateAfterLoad. The
 * list's Boolean tag marks which panel is live, and onTouch records touchX so item clicks map to a
 * column; taps toggle the chosen resource name in SharedPreferences and long presses on downloaded
 * resources open a delete dialog.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.net.NetworkUtil;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.content.adapter.BackgroundAdapter;
import com.fentalix.screensaver.view.content.adapter.ContentHost;
import com.fentalix.screensaver.view.content.adapter.FileCopyUtil;
import com.fentalix.tool.ResourceUtil;

public class BGGridView extends LinearLayout implements View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private View contentView;
	private Context context;
	/**
	 * Pages of 18 online items requested so far, starting at 1; onScrollStateChanged raises it
	 * before each further request.
	 */
	private int pageCount = 1;
	/**
	 * Blocks new page requests while one is running; it is also left true after a page brings
	 * nothing new, so later scrolls request nothing more.
	 */
	private boolean loadingMore = false;
	/**
	 * Online item count after the last load that added items; refreshView compares against it to
	 * spot an empty page.
	 */
	private int lastItemCount = 0;
	/**
	 * X of the last touch on the list, relative to the list, used to pick the column of a tapped
	 * row.
	 */
	private int touchX;
	/**
	 * Loading footer of the online list; removed once no more items come.
	 */
	private View footerView;
	/**
	 * A BackgroundAdapter over local resources on the offline panel, or a ContentHost over online
	 * resources on the online panel.
	 */
	public ArrayAdapter adapter;
	private ToastHelper toastHelper;

	public BGGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		toastHelper = new ToastHelper();
		contentView = LayoutInflater.from(this.context).inflate(
				ResourceUtil.getLayoutId(this.context,
						"layout_single_middle_hind"), null);
		addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Shows the offline panel and binds the local resources; the false tag keeps
	 * onScrollStateChanged from requesting pages and recycleBitmaps from touching this list.
	 */
	private void setupClosedLayout() {
		LinearLayout openWebsiteLayout = (LinearLayout) contentView
				.findViewById(ResourceUtil.getViewId(context,
						"bgs_website_open_layout"));
		LinearLayout closeWebsiteLayout = (LinearLayout) contentView
				.findViewById(ResourceUtil.getViewId(context,
						"bgs_website_closed_layout"));
		openWebsiteLayout.setVisibility(View.GONE);
		closeWebsiteLayout.setVisibility(View.VISIBLE);

		findViewById(ResourceUtil.getViewId(
				context, "bgs_progress_wait_for_background")).setVisibility(View.GONE);
		adapter = new BackgroundAdapter(context, 0, ContentManager.getInstance(
				context).getLocalResources());
		// 初始化gridview控件
		gridView = (ListView) closeWebsiteLayout.findViewById(ResourceUtil.getViewId(
				context, "bgs_gridview_web_closed"));
		gridView.setPadding(10, 0, 0, 10);
		gridView.setOnTouchListener(this);
		gridView.setOnScrollListener(this);
		// A transparent selector hides the whole-row highlight on tap.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setTag(false);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	/**
	 * Shows the online panel, binds the online resources and adds the loading footer; the true tag
	 * enables paging and bitmap recycling.
	 */
	private void setupOpenLayout() {
		LinearLayout openWebsiteLayout = (LinearLayout) contentView
				.findViewById(ResourceUtil.getViewId(context,
						"bgs_website_open_layout"));
		LinearLayout closeWebsiteLayout = (LinearLayout) contentView
				.findViewById(ResourceUtil.getViewId(context,
						"bgs_website_closed_layout"));
		openWebsiteLayout.setVisibility(View.VISIBLE);
		closeWebsiteLayout.setVisibility(View.GONE);

		gridView = (ListView) this.findViewById(ResourceUtil.getViewId(
				context, "bgs_pull_refresh_grid_image"));
		gridView.setOnTouchListener(this);
		gridView.setOnScrollListener(this);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		footerView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(),
						"layout_footerview"), null);
		// The footer is added before setAdapter, which older ListView versions require.
		gridView.addFooterView(footerView);
		adapter = new ContentHost(context, 0, ContentManager.getInstance(context)
				.getOnlineResources());
		// Fades the list in over 500 ms.
		Animation showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setDuration(500);
		gridView.startAnimation(showAnimation);
		gridView.setAdapter(adapter);

		findViewById(ResourceUtil.getViewId(
				context, "bgs_progress_wait_for_background")).setVisibility(View.GONE);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setTag(true);
		if (ContentManager.getInstance(context).getOnlineResources() == null) {
			pageCount = 1;
		} else {
			// pageCount is the count rounded up to whole pages of 18: 37 items give 36/18+1 = 3,
			// 18 give 1, and 0 give -1/18+1 = 1 since integer division truncates toward zero.
			pageCount = (ContentManager.getInstance(context).getOnlineResources().size() - 1)
					/ 18 + 1;
		}
	}

	/**
	 * Offline it uses local resources, loading them first if empty; online it requests page
	 * pageCount when nothing is cached, else builds the online panel at once.
	 */
	public final void loadContent() {
		if (!NetworkUtil.isOnline(getContext())) {
			if (ContentManager.getInstance(context).getLocalResources() == null
					|| ContentManager.getInstance(context).getLocalResources().size() == 0) {
				// With no local data this loads it first; refreshView then builds the closed layout.
				ContentManager.getInstance(context).loadLocalResources();
				refreshView();
			} else {
				setupClosedLayout();
			}
		} else {
			if (ContentManager.getInstance(context).getOnlineResources() == null
					|| ContentManager.getInstance(context).getOnlineResources().size() == 0) {
				// Requests page pageCount (1 on first load) with 18 items per page;
				// ResponseGetPagedResource receives the answer.
				ContentManager.getInstance(context).requestOnlineResources(pageCount,
						18, context,
						new ResponseGetPagedResource(this));
			} else {
				setupOpenLayout();
			}
			// Clears any pending-load flag, including one left by an earlier empty page.
			loadingMore = false;
		}
	}

	/**
	 * With new items it refreshes the adapter and records the new count; without, it sets
	 * loadingMore so no more pages are requested, drops the footer, marks the ContentHost as
	 * exhausted and shows a toast.
	 */
	public final void updateAfterLoad(boolean hasNewItems) {
		if (hasNewItems) {
			loadingMore = false;
			adapter.notifyDataSetChanged();
			lastItemCount = ContentManager.getInstance(context)
					.getOnlineResources().size();
		} else {
			loadingMore = true;
			gridView.removeFooterView(footerView);
			// If the adapter is not a ContentHost, the ClassCastException is caught and only the
			// toast follows.
			try {
				((ContentHost) adapter).markNoMore();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			toastHelper.show(context, getResources().getString(
					ResourceUtil.getStringId(context,
							"toast_resource_hasnot_resource")),
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Builds the panel matching the network state when no list exists yet; otherwise compares the
	 * online count with lastItemCount, so 36 before and 36 after a load means no new items while
	 * 54 means new ones.
	 */
	public final void refreshView() {
		if (gridView == null && NetworkUtil.isOnline(getContext())) {
			setupOpenLayout();
		} else if (gridView == null && !NetworkUtil.isOnline(getContext())) {
			setupClosedLayout();
		} else if (gridView.getAdapter() != null) {
			if (lastItemCount == ContentManager.getInstance(context).getOnlineResources().size()) {
				updateAfterLoad(false);
			} else {
				updateAfterLoad(true);
			}
		}
	}

	/**
	 * Skipped until a setup method has built the list and set its adapter.
	 */
	public final void notifyDataChanged() {
		if (gridView != null && gridView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs only on the online list. Each visible row's tag is a FileCopyUtil holding three image
	 * views, and every bitmap among them not yet recycled is recycled, except the first image of
	 * the first visible child.
	 */
	public final void recycleBitmaps() {
		if (this.gridView == null)
			return;
		boolean isOnlineList = (Boolean) this.gridView.getTag();
		if (isOnlineList) {
			for (int i = 0; i < this.gridView.getChildCount(); i++) {
				if (this.gridView.getChildAt(i) == null
						|| this.gridView.getChildAt(i).getTag() == null)
					continue;
				ImageView imageView1 = ((FileCopyUtil) gridView.getChildAt(
						i).getTag()).firstImageView;
				if (i != 0 && imageView1 != null && imageView1.getDrawable() != null) {
					Bitmap bitmap = ((BitmapDrawable) imageView1.getDrawable())
							.getBitmap();
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
				ImageView imageView2 = ((FileCopyUtil) gridView.getChildAt(
						i).getTag()).secondImageView;
				if (imageView2 != null && imageView2.getDrawable() != null) {
					Bitmap bitmap = ((BitmapDrawable) imageView2.getDrawable())
							.getBitmap();
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
				ImageView imageView3 = ((FileCopyUtil) gridView.getChildAt(
						i).getTag()).thirdImageView;
				if (imageView3 != null && imageView3.getDrawable() != null) {
					Bitmap bitmap = ((BitmapDrawable) imageView3.getDrawable())
							.getBitmap();
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
			}
		}
	}

	/**
	 * The tapped cell is position*3+column; cell 0 runs ContentManager.handleFirstItemClick, and
	 * the resource behind any other cell has its name toggled as the chosen id.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row shows three items; pick the column from the last touch position
		int column = 0;
		// With a 900-pixel-wide list, touchX below 300 gives column 0, above 600 gives column 2,
		// and 300 to 600 gives column 1.
		if (touchX < gridView.getWidth() / 3) {
			column = 0;
		} else if (touchX > (gridView.getWidth() * 2) / 3) {
			column = 2;
		} else {
			column = 1;
		}
		try {
			if (!NetworkUtil.isOnline(getContext())) {
				// With 10 resources the valid cells are 1 to 10, so cell 11 (position 3, column 2)
				// returns here; row 0 skips this test. If the lookup throws, the trace is printed
				// and the check below still applies.
				if (!(position == 0)
						&& position * 3 + column >= ContentManager.getInstance(context)
								.getLocalResources().size() + 1)
					return;
			} else {
				if (!(position == 0)
						&& position * 3 + column >= ContentManager.getInstance(context)
								.getOnlineResources().size() + 1)
					return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first cell is not a resource; the others are shifted by one
		if (position == 0 && column == 0) {
			ContentManager.getInstance(context).handleFirstItemClick(context);
			return;
		} else {
			// Second bound covering row 0 and the case where the check above threw: a cell past
			// the resource count is ignored.
			if (position * 3 + column > (!NetworkUtil.isOnline(getContext()) ? ContentManager
					.getInstance(context).getLocalResources() : ContentManager.getInstance(context)
					.getOnlineResources()).size())
				return;
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"bgs_choose_xml", android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			String currentChosenSourceId = sharedPreferences.getString(
					"bgs_choose_id", null);
			// For position 2, column 1 the cell is 7 and the adapter item 6.
			BgResource currentResource = (BgResource) adapter
					.getItem(column + position * 3 - 1);
			if (currentChosenSourceId != null
					&& currentChosenSourceId.equals(currentResource.getName())) {
				// Tapping the chosen resource again clears the choice
				editor.putString("bgs_choose_id", null);
				// commit writes synchronously, so the preference is stored before the adapter is
				// told to rebind.
				editor.commit();
				adapter.notifyDataSetChanged();
			} else {
				editor.putString("bgs_choose_id",
						currentResource.getName());
				editor.commit();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Same column mapping as onItemClick. Out-of-range cells return false, leaving the press
	 * unconsumed; the first cell is consumed with no action; other cells open a delete dialog only
	 * when the resource's status is "downloaded".
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		int column = 0;
		if (touchX < gridView.getWidth() / 3) {
			column = 0;
		} else if (touchX > (gridView.getWidth() * 2) / 3) {
			column = 2;
		} else {
			column = 1;
		}
		try {
			if (!NetworkUtil.isOnline(getContext())) {
				if (position * 3 + column >= ContentManager.getInstance(context)
								.getLocalResources().size() + 1)
					return false;
			} else {
				if (position * 3 + column >= ContentManager.getInstance(context)
								.getOnlineResources().size() + 1)
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position == 0 && column == 0)
			return true;
		BgResource resource = (BgResource) adapter.getItem(column + position
				* 3 - 1);
		if (resource.getDownloadStatus().equals("downloaded")) {
			new DeleteResourceDialog(this, getContext(), "图片删除", "确定删除吗？", "确定",
					"取消", resource).show();
		}
		return true;
	}

	/**
	 * List of whichever panel is live; it stays null until a setup method runs, which refreshView
	 * uses to decide whether to build one.
	 */
	ListView gridView;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops or starts with the last row (or footer) visible; only the
		// online list (tag true) has more pages.
		if ((Boolean) view.getTag() && view.getLastVisiblePosition() == view.getCount() - 1) {
			// For example, with pageCount at 2 this requests page 3; the footer is put back first
			// if it was removed.
			if (!loadingMore) {
				if (gridView != null && gridView.getFooterViewsCount() == 0) {
					gridView.addFooterView(footerView);
				}
				loadingMore = true;
				++pageCount;
				ContentManager.getInstance(context).requestOnlineResources(pageCount,
						18, context,
						new ResponseGetMoreResource(this));
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the list still handles the touch for scrolling and item clicks.
		touchX = (int) event.getX();
		return false;
	}
}
