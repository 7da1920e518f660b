/*
 * Binds one grid cell per CommonResource: a cached thumbnail, the title, a mark on downloaded
 * network items, a marker on the theme now in use, and a delete button for local groups. The
 * in-use id is read once in the constructor from SaverResources.current, so cells compare against
 * that snapshot until the adapter is rebuilt.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceBitmapCache;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.util.List;

/**
 * 分组页面的资源列表，本地分组可以删除
 */
public final class ResourceListAdapter extends ArrayAdapter {
	/** 正在删除 */
	public boolean deleting;
	/** 正在使用的资源 */
	String currentResourceId;
	String fallbackResourceId = "inside";
	private final boolean local;
	private final int itemWidth;

	public ResourceListAdapter(Context context, List list, boolean local) {
		super(context, 0, list);
		this.local = local;
		// 应用重启后还没有锁屏恢复过当前主题
		if (SaverResources.current == null)
			SaverResources.restore(context);
		// Only the last path segment is kept, so a current path ending in /abc gives "abc", which
		// is then matched against each resource id.
		currentResourceId = new File(SaverResources.current).getName();
		// The context must be an Activity. Cells are a third of the display width: 720 px gives
		// 240, and thumbnails are requested at 240 by 360.
		itemWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
	}

	private View find(View view, String name) {
		return view.findViewById(ResourceUtil.getId(getContext(), name));
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as is; only a null view is inflated, with no parent attached.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_class"), null);
		CommonResource resource = (CommonResource) getItem(position);
		((ImageView) find(view, "gridview_item_image")).setImageBitmap(
				ResourceBitmapCache.getInstance(getContext()).getBitmap(resource, itemWidth, itemWidth * 3 / 2));
		((TextView) find(view, "gridview_item_text")).setText(resource.getResourceTitle());
		// Only network groups show the mark, and only for downloaded items; local groups never
		// show it.
		find(view, "item_network_download").setVisibility(
				!local && "downloaded".equals(resource.getDownloadStatus()) ? View.VISIBLE : View.GONE);
		find(view, "gridview_item_using").setVisibility(
				resource.getResourceId().equals(currentResourceId) ? View.VISIBLE : View.GONE);
		View delete = find(view, "gridview_item_delete");
		delete.setVisibility(local ? View.VISIBLE : View.GONE);
		// A new listener carrying the current position is set on every bind, because recycled
		// views move between positions.
		delete.setOnClickListener(new DeleteClickListener(this, position));
		return view;
	}
}
