/*
 * Plain holder of child views for two row shapes. The numbered image, title and download-mark
 * triples serve a three-cell gallery page, and the first and second layout, image and used-mark
 * pairs plus deskMark serve a two-cell wallpaper row. Neither constructor stores anything.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 视图holder：主题分组的一页三个格子，或设置壁纸列表的一行两个格子
 */
public class GalleryItemHolder {
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	TextView title1;
	TextView title2;
	TextView title3;
	ImageView downloadMark1;
	ImageView downloadMark2;
	ImageView downloadMark3;

	RelativeLayout firstLayout;
	public ImageView firstImage;
	ImageView firstUsedMark;
	RelativeLayout secondLayout;
	public ImageView secondImage;
	ImageView secondUsedMark;
	ImageView deskMark;

	GalleryItemHolder(ContentGalleryAdapter adapter) {
	}

	GalleryItemHolder(WallpaperChooserAdapter adapter) {
	}
}
