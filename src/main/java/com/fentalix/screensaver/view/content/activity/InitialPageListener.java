/*
 * Writes directly to SetWallpaperActivity's package-visible views and loading flag, so it must be
 * called on the main thread; WallpaperController.loadOnlineWallpapers does this by posting its
 * callback through a main-looper handler.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.wallpaper.WallpaperListener;

/**
 * 壁纸页加载完成：隐藏进度，显示列表，底部恢复为加载中
 */
class InitialPageListener implements WallpaperListener {
	private final SetWallpaperActivity activity;

	InitialPageListener(SetWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMorePages() {
	}

	@Override
	public void onPageLoaded() {
		activity.isLoading = false;
		activity.progressBar.setVisibility(View.GONE);
		activity.wallpaperList.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadFailView.setVisibility(View.GONE);
		activity.wallpaperAdapter.notifyDataSetChanged();
	}
}
