/*
 * Caches one wallpaper row's three image views and their frames, so a recycled row is rebound
 * without new view lookups.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/***
 * 
 * 墙纸列表条目的视图
 * 
 */
public class BgItemHolder {
	public ImageView imageOne;
	public RelativeLayout frameOne;
	public ImageView imageTwo;
	public RelativeLayout frameTwo;
	public ImageView imageThree;
	public RelativeLayout frameThree;
	
	
}
