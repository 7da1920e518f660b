package com.fentalix.screensaver.view.content.adapter;

import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;

/**
 * When the wallpaper view hides, broadcasts the group's type id as "value" under
 * "inside_view_load".
 */
final class ViewLoadListener implements WallpaperListener
{

	ViewLoadListener(ScreenGroupAdapter screengroupadapter, int position){
		this.position = position;
		this.owner = screengroupadapter;
	}

 @Override
 public final void onShow()
 {
 }

 @Override
 public final void onHide()
 {
		Intent intent = new Intent();
		intent.setAction("inside_view_load"); 
		intent.putExtra("value",((ScreenGroup)owner.getItem(position)).getTypeId()); 
		owner.getContext().sendBroadcast(intent);
 }

 private ScreenGroupAdapter owner;
 private final int position;
}
