/*
 * Lists resource groups, each row showing the group title and a horizontal OneTimeGallery of that
 * group's resources, split into pages by ListFilter. Rows read their resources from
 * ResourceController. When a group has none yet, the row asks ResourceController to load them,
 * with a ViewLoadListener for that row. Each row's gallery selection is remembered in selections,
 * so a rebound row returns to it. Gallery refreshes that arrive while a row is being touched are
 * queued by queueRefresh and flushed by refreshPending.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.view.content.activity.DetailBroadCast;
import com.fentalix.screensaver.view.content.activity.LSClassActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.OneTimeGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
*
*  分组显示适配类
*/
public final class ScreenGroupAdapter extends ArrayAdapter {
	
	/**
	 * 条目宽度：屏幕宽度的29/32
	 */
	int itemWidth;
	
	int touchX;
	

	/**
	 * 用来记录用户选中条目位置的集合
	 * key:展示条目的位置，value:条目索引号
	 */
	HashMap selections;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param pos
	 * @param typeList
	 */
	public ScreenGroupAdapter(Context context, int pos, List typeList) {
		super(context, 0, typeList);
		// The context must be an Activity for this cast. The width is 29/32 of the screen, e.g.
		// 1080 gives 978, and each gallery is 5/9 of that tall, i.e. 543.
		itemWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()* 29 / 32;
		
		selections = new HashMap();
	}
	
	/**
	 * 打开资源详情页
	 */
	static void openDetail(ScreenGroupAdapter adapter, int position, String type) {
		Intent intent = new Intent(adapter.getContext(), DetailBroadCast.class);
		Bundle bundle = new Bundle();
		bundle.putString("comResourceType", type);
		bundle.putInt("com.resource.position", position);
		intent.putExtras(bundle);
		adapter.getContext().startActivity(intent);
	}
	
	/**
	 * 打开分组页面
	 */
	static void openClass(ScreenGroupAdapter adapter, int position, String name, String type) {
		Intent intent = new Intent(adapter.getContext(), LSClassActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("comResourceName", name);
		bundle.putString("comResourceType", type);
		intent.putExtras(bundle);
		adapter.getContext().startActivity(intent);
	}
	
	private ArrayList pendingViews = new ArrayList();
	
	public final void refreshPending() {
		if (pendingViews.size() == 0) {
			return;
		}
		// Flushes queued holders in arrival order. If the first holder's gallery has no adapter,
		// the loop stops, and that holder and all those after it stay queued.
		while (pendingViews.size() != 0) {
			ArrayAdapter galleryAdapter = (ArrayAdapter)((ItemHolder)pendingViews.get(0)).gallery.getAdapter();
			
			if (galleryAdapter == null) {
				return;
			}

			galleryAdapter.notifyDataSetChanged();			
			
			pendingViews.remove(0);
		}
	}
	
	public final void queueRefresh(ItemHolder holder) {
		// While the user touches the row, the refresh is deferred, and each holder is queued at
		// most once.
		if (holder.touching) {
			if (!pendingViews.contains(holder)) {			
				pendingViews.add(holder);
			}
		} else {
			ArrayAdapter galleryAdapter = (ArrayAdapter)holder.gallery.getAdapter();
			if (galleryAdapter != null) {
				galleryAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 初始化单个条目
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ItemHolder holder;
		if (view == null) {
			holder = new ItemHolder(this);
			view = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(),
							"layout_website_horizontalscroll"), null);
			holder.titleView = (TextView) view.findViewById(ResourceUtil.getId(
					getContext(), "layout_website_item_title"));
			holder.contentView = view.findViewById(ResourceUtil.getId(getContext(),
					"layout_item_horscroll_top"));
			holder.gallery = (OneTimeGallery) view.findViewById(ResourceUtil.getId(getContext(),
							"content_combain_layout_gallery"));
			holder.gallery.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					itemWidth * 5 / 9));
			view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		// Holder fields are rewritten on every bind, because a recycled view may have shown
		// another group.
		holder.position = position;
		holder.typeId = ((ScreenGroup)getItem(position)).getTypeId();
		String name=((ScreenGroup)getItem(position)).getTypeName();
		// Names longer than two characters get a separator after the second character, so "ABCD"
		// shows as "AB 丨 CD".
		if(name != null && name.length() > 2){
			holder.titleView.setText(name.substring(0,2) + " 丨 " + name.substring(2));
		}else{
			holder.titleView.setText(name);
		}
		List resources = ResourceController.getInstance(getContext()).getGroupResources(
				((ScreenGroup)getItem(position)).getTypeId());
		/*
		 * 过滤要显示的资源
		 */
	  List pages = ListFilter.splitIntoPages(resources);
		/*
		 * 资源为空时请求加载该分组的资源
		 */
		if (resources == null || resources.size() == 0) {
			ResourceController.getInstance(getContext()).loadGroupResources(
					((ScreenGroup)getItem(position)).getTypeId(),
					1, 18, new ViewLoadListener(this, position));
		}
		
		// A new gallery adapter is built on every bind, so the stored selection has to be
		// reapplied after it.
		ContentGalleryAdapter galleryAdapter = new ContentGalleryAdapter(getContext(), 0, pages);
		holder.gallery.setAdapter(galleryAdapter);
		
		if (selections.get(position) != null) {
			holder.gallery.setSelection(((Integer)selections.get(position)).intValue());
		}
		
		// Listeners are recreated with the current position, so a recycled row never reports its
		// old position.
		holder.contentView.setOnClickListener(new OpenClassListener(this, position));
		holder.gallery.setOnTouchListener(new TouchPositionListener(this));
		holder.gallery.setOnItemSelectedListener(new SelectionListener(this, position));
		holder.gallery.setOnItemClickListener(new GalleryItemClickListener(this, 
				position));
		// A view keeps a single touch listener, so this one replaces the TouchPositionListener set
		// above.
		holder.gallery.setOnTouchListener(new GalleryTouchListener(this, holder));		

		return view;
	}
}
