/*
 * Backs a two-column wallpaper list: row 0 holds the gallery picture and the default wallpaper,
 * and each later row holds up to two WallpaperInfo items. The chosen id is read from preferences
 * in the constructor and again in notifyDataSetChanged, and rows highlight the cell whose id
 * matches it, with "-1" meaning the gallery picture and null meaning the default wallpaper.
 * Thumbnails come from WallpaperController sized to the screen, and an item whose status is
 * "downloaded" shows its used mark.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.WallpaperController;
import com.fentalix.screensaver.controler.content.WallpaperInfo;
import com.fentalix.tool.ResourceUtil;

import java.io.FileInputStream;
import java.util.List;

public final class WallpaperChooserAdapter extends ArrayAdapter {
	
	/**
	 * Shown in row 0's second cell; stays null until setDefaultBitmap is called, leaving that cell
	 * without an image.
	 */
	private Bitmap defaultBitmap;
	private String chooseId;
	private SharedPreferences preferences;
	/**
	 * Field initializers run after the ArrayAdapter constructor, so getContext is already set; the
	 * context must be an Activity or the cast throws.
	 */
	private int screenWidth = ((Activity) getContext()).
    		getWindowManager().getDefaultDisplay().getWidth();
    private int screenHeight = ((Activity) getContext()).
			getWindowManager().getDefaultDisplay().getHeight();

	public WallpaperChooserAdapter(Context context, List wallpaperInfos) {
		super(context, 0, wallpaperInfos);
		
		preferences = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
		chooseId = preferences.getString("internal_choose_id", null);
	}
	
		
	public void setDefaultBitmap(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}
	
	@Override
	public int getCount() {
		// Row 0 always exists; items then fill rows two at a time, e.g. 5 items give (5 - 1) / 2 +
		// 2 = 4 rows: row 0, items 0-1, items 2-3 and item 4 alone; 2 items give 2 rows.
		final int SPAN_COUNT = 2;
		if (super.getCount() == 0){
			return 1;
		}else{
			return (super.getCount() - 1) / SPAN_COUNT + 2;//行数：相册与默认壁纸一行，其余每两张壁纸一行
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final GalleryItemHolder holder;
		View view = convertView;

		if (view == null) {
			holder = new GalleryItemHolder(this);
			view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_set_wallpaper_item"), null);
			holder.firstLayout = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_relative1"));
			holder.firstImage = (ImageView)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_image_show1"));
			holder.firstUsedMark = (ImageView)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_image_used1"));
			holder.secondLayout = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_relative2"));
			holder.secondImage = (ImageView)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_image_show2"));
			holder.secondUsedMark = (ImageView)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_image_used2"));
			holder.deskMark = (ImageView)view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_image_desk2"));
			
			// Row height is 5/12 of the screen width less 15dp rounded to pixels, e.g. 1080 px at
			// density 3: (1080 - 45) * 5 / 12 = 431 px.
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(screenWidth - (int) (15 * getContext().getResources().getDisplayMetrics().density + 0.5f)) * 5 / 12));
			// The holder rides on the view so a recycled convertView skips the lookups; the cells'
			// states are set again below because the view may come from another row.
			view.setTag(holder);
		} else {
			holder = (GalleryItemHolder) view.getTag();
		}

		if (position == 0){
			
			// Gallery chosen: the stored custom wallpaper is decoded from its file; the albums
			// label shows only when decoding succeeds, and any failure falls back to the gallery
			// drawable.
			if (chooseId != null && chooseId.equals("-1")) {//选择相册作为壁纸
				holder.firstLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "list_item_1_selected_bg"));//listview item样式
				holder.firstUsedMark.setVisibility(View.GONE);
				try {
					FileInputStream in = new FileInputStream(WallpaperController.getInstance(getContext()).getCustomWallpaperPath());
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					holder.firstImage.setImageBitmap(bitmap);
					in.close();
					// A picture that does not decode gets the gallery image, like one that does not open.
					if (bitmap == null)
						throw new IllegalArgumentException("undecodable picture");
					
					view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_albums")).setVisibility(View.VISIBLE);
				} catch (Exception e) {
					holder.firstImage.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "image_phone_gallery")));
				}
			}else{
				holder.firstImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "image_phone_gallery_2"));
				holder.firstUsedMark.setVisibility(View.GONE);
				view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_albums")).setVisibility(View.GONE);
				holder.firstLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "grid_item_1_bg"));
			}
			
			// The second cell of row 0 is the default wallpaper, highlighted only when no id is
			// stored.
			holder.deskMark.setVisibility(View.VISIBLE);//桌面状态显示
			if (chooseId == null){
				holder.secondLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "list_item_1_selected_bg"));
			}else{
				holder.secondLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "grid_item_1_bg"));
			}
			holder.secondUsedMark.setVisibility(View.GONE);//使用状态隐藏
			holder.secondImage.setImageBitmap(defaultBitmap);//默认壁纸
			
		}else {
			// Row n (n ≥ 1) holds items (n - 1) * 2 and (n - 1) * 2 + 1; the shift by one doubles
			// the index, e.g. row 3 takes items 4 and 5.
			if (((WallpaperInfo) getItem((position-1) << 1)).getStatus().equals("downloaded")){
				holder.firstUsedMark.setVisibility(View.VISIBLE);
			}else{
				holder.firstUsedMark.setVisibility(View.GONE);
			}
			
			view.findViewById(ResourceUtil.getViewId(getContext(), "set_wallpaper_item_albums")).setVisibility(View.GONE);
			
			Bitmap bitmap = WallpaperController.getInstance(getContext()).
		    		loadThumbnail((WallpaperInfo) getItem((position-1) << 1), screenWidth, screenHeight);
			holder.firstImage.setImageBitmap(bitmap);
			
			if (chooseId != null && chooseId.equals(((WallpaperInfo) getItem((position-1) << 1)).getId())){//选择壁纸
				holder.firstLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "list_item_1_selected_bg"));//listview item样式
			}else{
				holder.firstLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "grid_item_1_bg"));
			}
			
			// An odd item count leaves the last row's second cell without an item: it is made
			// invisible and the method returns before the VISIBLE reset below, e.g. 5 items at row
			// 3 gives 5 <= 5.
			if (super.getCount() <= ((position-1) << 1) + 1){
				holder.secondLayout.setVisibility(View.INVISIBLE);
				return view;
			}
			
			holder.deskMark.setVisibility(View.GONE);//桌面状态隐藏
			if (((WallpaperInfo) getItem(((position-1) << 1) + 1)).getStatus().equals("downloaded")){//使用状态
				holder.secondUsedMark.setVisibility(View.VISIBLE);
			}else{
				holder.secondUsedMark.setVisibility(View.GONE);
			}
			
			Bitmap secondBitmap = WallpaperController.getInstance(getContext()).
		    		loadThumbnail((WallpaperInfo) getItem(((position-1) << 1) + 1), screenWidth, screenHeight);
			
			if (chooseId != null && chooseId.equals(((WallpaperInfo) getItem(((position-1) << 1) + 1)).getId())){//选择壁纸
				holder.secondLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "list_item_1_selected_bg"));
			}else{
				holder.secondLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "grid_item_1_bg"));
			}
			holder.secondImage.setImageBitmap(secondBitmap);//第二张壁纸
		} 
		
		// Undoes a hidden second cell carried over on a recycled view that now shows two items.
		holder.secondLayout.setVisibility(View.VISIBLE);//第二壁纸显示
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rereads the chosen id before redrawing, so a choice saved to preferences elsewhere moves
		// the highlight.
		chooseId = preferences.getString("internal_choose_id", null);
		super.notifyDataSetChanged();
	}
	
}
