/*
 * Listens for page loads of the group at one position of a ScreenGroupAdapter, and ignores running
 * out of pages.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;

/**
 * When a page has loaded, broadcasts the group's type id as "value" under
 * "inside_view_load".
 */
final class ViewLoadListener implements WallpaperListener
{

	ViewLoadListener(ScreenGroupAdapter owner, int position){
		this.position = position;
		this.owner = owner;
	}

 @Override
 public final void onNoMorePages()
 {
 }

 @Override
 public final void onPageLoaded()
 {
		Intent intent = new Intent();
		intent.setAction("inside_view_load"); 
		// The type id is looked up at load time, so the broadcast names whichever group the
		// adapter holds at that position then.
		intent.putExtra("value",((ScreenGroup)owner.getItem(position)).getTypeId()); 
		owner.getContext().sendBroadcast(intent);
 }

 private ScreenGroupAdapter owner;
 private final int position;
}
