/*
 * Lists one group's resources, loading pages of 18 through ResourceController, which reports back
 * through the WallpaperListener callbacks. A broadcast receiver handles group switches, deletions,
 * finished downloads, preview images, refresh requests and errors. showGroup resets the paging
 * state and installs a new adapter for each group, telling it whether the group is the local "-3"
 * one. loading and noMore gate onScroll, so only one page request is outstanding and paging stops
 * after a partial page.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;
import com.fentalix.screensaver.view.content.adapter.ResourceListAdapter;
import com.fentalix.screensaver.view.content.adapter.ResourceTypeAdapter;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 分组页面：列出一个分组的资源，滚动到底部时加载下一页，可切换分组，本地分组可删除
 */
public class LSClassActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, WallpaperListener {
	ListView listView;
	ResourceListAdapter adapter;
	ListView typeList;
	TextView titleText;
	View progressBar;
	View closedLayout;
	View errorText;
	String typeId;
	/**
	 * True from load until onPageLoaded, onNoMorePages or an error tagged "-5" resets it.
	 */
	boolean loading;
	/**
	 * Set when the listener reports no more pages; showGroup clears it.
	 */
	boolean noMore;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("screen_resource_type_change".equals(action)) {
				// The new group's id and name arrive in the "key_id" and "key_name" extras.
				showGroup(intent.getStringExtra("key_id"), intent.getStringExtra("key_name"));
			} else if ("screen_resource_deleted".equals(action)) {
				adapter.deleting = false;
				adapter.notifyDataSetChanged();
				Toast.makeText(context, ResourceUtil.getStringId(context, "toast_del_resource_success"), Toast.LENGTH_SHORT).show();
			} else if ("screen_web_socket_refresh".equals(action)) {
				// Reloads the current group, reusing the title text as its name.
				showGroup(typeId, titleText.getText().toString());
			} else if ("download_err".equals(action) || "server_err".equals(action)) {
				// Only errors tagged "-5" are handled here; any other value is ignored and leaves
				// loading unchanged.
				if (!"-5".equals(intent.getStringExtra("value")))
					return;
				loading = false;
				progressBar.setVisibility(View.GONE);
				// The failure view replaces the list only when nothing has loaded yet; otherwise
				// the rows already shown stay. "download_err" shows the closed layout and
				// "server_err" shows the error text.
				if (adapter.getCount() == 0) {
					listView.setVisibility(View.GONE);
					("download_err".equals(action) ? closedLayout : errorText).setVisibility(View.VISIBLE);
				}
			} else {
				// Finished zip downloads and preview images only need the rows redrawn.
				adapter.notifyDataSetChanged();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_class"));
		listView = (ListView) findViewById(ResourceUtil.getViewId(this, "class_list_resource"));
		typeList = (ListView) findViewById(ResourceUtil.getViewId(this, "ls_resource_type"));
		titleText = (TextView) findViewById(ResourceUtil.getViewId(this, "class_text_title"));
		progressBar = findViewById(ResourceUtil.getViewId(this, "class_progress_wait"));
		closedLayout = findViewById(ResourceUtil.getViewId(this, "class_layout_web_closed"));
		errorText = findViewById(ResourceUtil.getViewId(this, "class_text_service_err"));
		findViewById(ResourceUtil.getViewId(this, "class_image_back")).setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "class_layout_title")).setOnClickListener(this);
		// The type list is filled with ContentManager's groups and stays hidden until the title is
		// tapped.
		typeList.setAdapter(new ResourceTypeAdapter(this, 0, ContentManager.getInstance(this).getGroups()));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_resource_type_change");
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_resource_zip_loaded");
		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_web_socket_refresh");
		filter.addAction("download_err");
		filter.addAction("server_err");
		registerReceiver(receiver, filter);
		// The first group comes from the same extras that onItemClick later passes on to
		// DetailBroadCast.
		showGroup(getIntent().getStringExtra("comResourceType"), getIntent().getStringExtra("comResourceName"));
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 显示一个分组，还没有资源时加载第一页
	 */
	final void showGroup(String id, String name) {
		typeId = id;
		titleText.setText(name);
		typeList.setVisibility(View.GONE);
		closedLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		noMore = false;
		List list = ResourceController.getInstance(this).getGroupResources(id);
		adapter = new ResourceListAdapter(this, list, "-3".equals(id));
		listView.setAdapter(adapter);
		// Only an empty group triggers page 1; later pages come from onScroll.
		if (list.size() == 0)
			load(1);
	}

	private void load(int page) {
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		// The page size of 18 must match the divisor used in onScroll.
		ResourceController.getInstance(this).loadGroupResources(typeId, page, 18, this);
	}

	/** 没有更多资源 */
	public void onNoMorePages() {
		loading = false;
		noMore = true;
		progressBar.setVisibility(View.GONE);
	}

	/** 新的一页已加入列表 */
	public void onPageLoaded() {
		loading = false;
		progressBar.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		// Any other click comes from the title layout and toggles the group list.
		if (v.getId() == ResourceUtil.getViewId(this, "class_image_back"))
			finish();
		else
			typeList.setVisibility(typeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, DetailBroadCast.class);
		intent.putExtra("comResourceType", typeId);
		// DetailBroadCast finds the resource again by group type and this row index.
		intent.putExtra("com.resource.position", position);
		startActivity(intent);
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
		// 每页18个，最后一页不满时没有更多
		if (!loading && !noMore && total > 0 && total % 18 == 0 && first + visible >= total)
			load(total / 18 + 1);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
