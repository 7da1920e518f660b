/*
 * Runs one of two UI steps on the preview activity when a message arrives; any other what value is
 * ignored.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 1：分组列表已设置，隐藏等待进度；2：手指抬起，处理暂缓的刷新
 */
final class PreviewHandler extends Handler {
	private final WebsitePreviewCombain activity;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, so it must be
	 * built on the thread that owns the views.
	 */
	PreviewHandler(WebsitePreviewCombain activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.progressBar.setVisibility(View.GONE);
		else if (msg.what == 2)
			activity.refreshPendingItems();
	}
}
