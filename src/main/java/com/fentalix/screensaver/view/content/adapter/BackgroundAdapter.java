/*
 * Feeds a list view of wallpapers laid out three to a row, where the very first cell is kept for a
 * user-picked picture and every later cell shows a BgResource. Row p shows flat cells 3p, 3p+1 and
 * 3p+2, and cell c maps to list item c-1, so row 0 holds the picked picture plus items 0 and 1. On
 * each bind, getView rereads the chosen id from the "bgs_choose_id" preference and highlights the
 * matching frame. It also loads thumbnails through ResourceController and hides cells past the end
 * of the list. Rows are recycled through a BgItemHolder stored as the view tag.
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

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CustomImage;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.tool.ResourceUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
*
* 墙纸布局适配类
* 
*/
public final class BackgroundAdapter extends ArrayAdapter {
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	
	/**
	 * 屏幕高度
	 */
	private int screenHeight;
	
	/**
	 * sharedpreference对象
	 */
	private SharedPreferences preferences;
	
	/**
	 * 构造函数
	 * 
	 * @param context 
	 * @param layoutId 
	 * @param resources 
	 */
	public BackgroundAdapter(Context context, int layoutId, List resources) {
		// The context must be an Activity, since the next lines cast it to read the display size.
		super(context, 0, resources);
		
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();

		/*
		 * 获取已保存的选择墙纸信息
		 */
		preferences = context.
				getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
	}

	/**
	 * 每一行显示三个选项，返回行数
	 * 
	 * @return
	 */
	@Override
	public final int getCount() {
		// One extra row holds the picked-picture cell, so n items need n/3+1 rows. For example, 5
		// items give 2 rows (picture, 0, 1, then 2, 3, 4), and 6 items give 3 rows, the last
		// showing only item 5.
		return super.getCount() / 3 + 1;
	}

	/**
	 * 初始化ｉｔem
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * 
	 * @return
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BgItemHolder holder;
		View view;
		// 获取已选择的墙纸id
		String chooseID = preferences.getString("bgs_choose_id", null);

		if (convertView == null) {
			holder = new BgItemHolder();
			view = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "layout_bakcground_resource_item"),
					null);
			holder.imageOne = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "relative_image_bg_item"));
			holder.frameOne = (RelativeLayout) (view.findViewById(ResourceUtil
					.getId(getContext(), "background_resource_item_relative1")));
			holder.imageTwo = (ImageView) view.findViewById(ResourceUtil
					.getId(getContext(), "relative_image_bg_item2"));
			holder.frameTwo = (RelativeLayout) view
					.findViewById(ResourceUtil.getId(getContext(),
							"background_resource_item_relative2"));
			holder.imageThree =(ImageView) view.findViewById(ResourceUtil
					.getId(getContext(), "relative_image_bg_item3"));
			holder.frameThree = (RelativeLayout) view
					.findViewById(ResourceUtil.getId(getContext(),
							"background_resource_item_relative3"));
			view.setTag(holder);
			
			// Inflating with a null parent drops the layout's own root size, so the row size is
			// set here. The width is the screen width minus 100 and the height is 5/9 of that,
			// e.g. a 1080 screen gives 980 by 544.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					screenWidth - 100, (screenWidth - 100) * 5 / 9);

			 view.setLayoutParams(param);
			 
		} else {
			view = convertView;
			holder = (BgItemHolder) view.getTag();
		}

		// A null chosen id leaves every frame unselected. The value "-1" marks the picked picture
		// in cell 0, and any other value is matched against resource names.
		if (position == 0) {
			if (chooseID != null && chooseID.equals("-1")) {
				// The picked picture is read straight from its file path. A missing file, any
				// other exception, or a null decode (via the throw below) all end in the gallery
				// placeholder, while the frame is still drawn as selected.
				try {
					FileInputStream in = new FileInputStream(CustomImage.getInstance(getContext())
							.getPath());
					
					Bitmap image = BitmapFactory
							.decodeStream(in);
					holder.imageOne.setImageBitmap(image);			
					in.close();
					// A picture that does not decode gets the gallery image, like one that does not open.
					if (image == null)
						throw new IllegalArgumentException("undecodable picture");
					
					// The album icon becomes visible only after a successful decode.
					view.findViewById(
							ResourceUtil.getId(getContext(),
									"relative_icon_bg_albums")).setVisibility(
							View.VISIBLE);
				}  catch (FileNotFoundException e) {
					e.printStackTrace();
					holder.imageOne.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "image_phone_gallery")));
				} catch (Exception e) {
					holder.imageOne.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "image_phone_gallery")));
				}
				holder.frameOne
						.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
								"list_item_1_selected_bg"));
			} else {
				// Recycled rows may still show the album icon, so it is hidden whenever cell 0 is
				// not the picked picture.
				view.findViewById(
						ResourceUtil.getId(getContext(), "relative_icon_bg_albums"))
						.setVisibility(View.GONE);
				holder.frameOne
						.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
								"grid_item_1_bg"));
				holder.imageOne.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "image_phone_gallery")));
			}
		} else {
			view.findViewById(
					ResourceUtil.getId(getContext(), "relative_icon_bg_albums"))
					.setVisibility(View.GONE);
			// For row p, the first cell is flat cell 3p, i.e. item 3p-1. The last row p = n/3
			// still has this item, because 3p-1 <= n-1.
			if (chooseID != null && ((BgResource)getItem(position * 3 - 1)).getName().equals(chooseID)) {
				holder.frameOne
						.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
								"list_item_1_selected_bg"));
			} else {
				holder.frameOne
						.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
								"grid_item_1_bg"));
			}
			// Thumbnails are requested at one third of the screen size in each direction.
			Bitmap bitmap = ResourceController.getInstance(getContext()).loadBgThumbnail(
							((BgResource)getItem(position * 3 - 1)),
							screenWidth / 3, screenHeight / 3);	
			holder.imageOne.setImageBitmap(bitmap);
		}

		// The second cell of row p is item 3p. When the list has no such item, both remaining
		// cells are made invisible rather than gone, so they keep their space in the row.
		if (super.getCount() <= position * 3) {
			view.findViewById(
					ResourceUtil.getId(getContext(), "background_resource_item_relative2"))
					.setVisibility(View.INVISIBLE);
			view.findViewById(ResourceUtil.getId(getContext(),
							"background_resource_item_relative3"))
					.setVisibility(
							View.INVISIBLE);
		} else {
			if (chooseID != null && ((BgResource)getItem(position * 3)).getName().equals(chooseID)) {
				holder.frameTwo
						.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
								"list_item_1_selected_bg"));
			} else {
				holder.frameTwo
						.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
								"grid_item_1_bg"));
			}
			Bitmap bitmap = ResourceController.getInstance(getContext()).loadBgThumbnail(
							((BgResource)getItem(position * 3)),
							screenWidth / 3, screenHeight / 3);
			holder.imageTwo.setImageBitmap(bitmap);
			
			
			// Visibility is set explicitly on both branches, because a recycled row may still
			// carry INVISIBLE from an earlier, shorter last row.
			if (super.getCount() <= position * 3 + 1) {
				view.findViewById(
						ResourceUtil.getId(getContext(),
								"background_resource_item_relative2"))
						.setVisibility(View.VISIBLE);
				view.findViewById(ResourceUtil.getId(getContext(),
								"background_resource_item_relative3"))
						.setVisibility(View.INVISIBLE);
			} else {
				if (chooseID != null && ((BgResource)getItem(position * 3 + 1)).getName().equals(chooseID)) {
					holder.frameThree.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
										"list_item_1_selected_bg"));
					} else {
							holder.frameThree.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
										"grid_item_1_bg"));
						}
				Bitmap thirdBitmap = ResourceController.getInstance(getContext()).loadBgThumbnail(
								((BgResource)getItem(position * 3 + 1)),
								screenWidth / 3, screenHeight / 3);
				holder.imageThree
						.setImageBitmap(thirdBitmap);
				view.findViewById(
						ResourceUtil.getId(getContext(),
								"background_resource_item_relative2"))
						.setVisibility(View.VISIBLE);
				view.findViewById(ResourceUtil.getId(getContext(),
								"background_resource_item_relative3"))
						.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}
}
