/*
 * Receives page-load callbacks for the background grid. A loaded page triggers refreshView, and
 * the no-more-pages callback does nothing.
 */
package com.fentalix.screensaver.view.content.view;

import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;

/**
 * 背景第一页加载完成：列表按加载结果重建
 */
class ResponseGetPagedResource implements WallpaperListener {
	private final BGGridView grid;

	ResponseGetPagedResource(BGGridView grid) {
		this.grid = grid;
	}

	public void onNoMorePages() {
	}

	public void onPageLoaded() {
		grid.refreshView();
	}
}
