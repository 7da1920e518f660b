package com.fentalix.screensaver.view.saver.module.background;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.module.ModuleGroup;

/**
 * 一组背景，每次锁屏轮换显示其中一个
 */
public class BackgroundGroup extends ModuleGroup {

	public BackgroundGroup(Context context) {
		super(context);
	}

	@Override
	public void setFolderName(String folderName) {
		super.setFolderName(folderName);
		ContentManager settings = ContentManager.getInstance(getContext());
		String key = "background_step:" + LaunchState.resource + "/" + folderName;
		String saved = settings.getString(key);
		int step = saved.length() == 0 ? 0 : Integer.parseInt(saved);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(i == step % getChildCount() ? VISIBLE : GONE);
		settings.putString(key, String.valueOf(step + 1));
	}
}
