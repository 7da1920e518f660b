/*
 * Confirmation dialog that removes a downloaded background's large picture and refreshes the
 * background grid.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.view.tools.view.BaseDialog;

import java.io.File;

/**
 * 确认后删除已下载背景的大图，刷新背景列表
 */
class DeleteResourceDialog extends BaseDialog {
	private final BGGridView grid;
	private final BgResource resource;

	DeleteResourceDialog(BGGridView grid, Context context, String title, String message, String positiveStr,
			String negativeStr, BgResource resource) {
		super(context, title, message, positiveStr, negativeStr);
		this.grid = grid;
		this.resource = resource;
	}

	@Override
	public void positiveEvent() {
		// The steps run in order: the file is removed, the status is reset, the local list is
		// reloaded, and then the grid is told to redraw, so the redraw sees the item as not
		// downloaded.
		new File(resource.getBigPicturePath()).delete();
		resource.setDownloadStatus("undownloaded");
		ContentManager.getInstance(getContext()).loadLocalResources();
		grid.notifyDataChanged();
		dismissDialog();
	}

	@Override
	public void negativeEvent() {
		// Cancel only closes the dialog.
		dismissDialog();
	}
}
