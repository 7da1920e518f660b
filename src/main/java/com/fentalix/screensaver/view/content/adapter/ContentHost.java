/*
 * Lists network backgrounds by handing counting and row building to a BackgroundAdapter over the
 * same list, then replacing each row's plain tag with a FileCopyUtil that holds the row's three
 * image views. The BackgroundAdapter holder is kept under a keyed tag so that recycled rows can be
 * handed back to it.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 网络背景列表：每行三格，与本地背景同样显示；行的tag是FileCopyUtil
 */
public class ContentHost extends ArrayAdapter {
	private final BackgroundAdapter rows;

	public ContentHost(Context context, int layoutId, List resources) {
		super(context, 0, resources);
		rows = new BackgroundAdapter(context, 0, resources);
	}

	@Override
	public int getCount() {
		return rows.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// BackgroundAdapter的BgItemHolder另存在第一格的id下
		int key = ResourceUtil.getId(getContext(), "background_resource_item_relative1");
		// On recycle, the kept BgItemHolder goes back into the plain tag, because rows.getView
		// expects its own holder there and not the FileCopyUtil.
		if (convertView != null)
			convertView.setTag(convertView.getTag(key));
		View view = rows.getView(position, convertView, parent);
		BgItemHolder row = (BgItemHolder) view.getTag();
		FileCopyUtil holder = new FileCopyUtil(this);
		holder.firstImageView = row.imageOne;
		holder.secondImageView = row.imageTwo;
		holder.thirdImageView = row.imageThree;
		view.setTag(key, row);
		view.setTag(holder);
		return view;
	}

	/**
	 * 服务器没有更多背景：行不变，底部加载条由BGGridView移除
	 */
	public void markNoMore() {
	}
}
