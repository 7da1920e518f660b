/*
 * Reacts to a loaded next page exactly as to the first page, adding nothing to
 * InitialPageListener.
 */
package com.fentalix.screensaver.view.content.activity;

/**
 * 下一页加载完成，与第一页相同（出错重试后列表也要重新显示）
 */
class NextPageListener extends InitialPageListener {

	NextPageListener(SetWallpaperActivity activity) {
		super(activity);
	}
}
