package com.fentalix.screensaver.view.saver.module.background;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.view.content.helper.BgResourceChooser;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;
import com.fentalix.screensaver.view.saver.module.ImageModule;

import java.io.File;
import java.util.List;

/**
 * 主题背景；主题允许时换成用户选的背景（目录为header时换成用户选的Banner）
 */
public class BackgroundModule extends ImageModule {

	public BackgroundModule(Context context) {
		super(context);
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		Bitmap chosen = null;
		try {
			CommonResource resource = findResource();
			String path;
			if ("header".equals(getFolderName())) {
				path = BgResourceChooser.chooseHeader(getContext(), resource);
			} else {
				BgResource bg = BgResourceChooser.chooseBackground(getContext(), resource);
				path = bg == null ? null : bg.getBigPicturePath();
			}
			chosen = BitmapScaler.loadBitmap(path, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		} catch (Exception e) {
			// 没有可用的选择时用主题自己的图
		}
		if (chosen != null)
			imageView.setImageBitmap(chosen);
	}

	/** 本地主题中目录与当前主题相同的那个，没有时为null */
	private CommonResource findResource() {
		String id = new File(LaunchState.resource).getName();
		List list = ResourceController.getInstance(getContext()).getGroupResources("-3");
		for (int i = 0; i < list.size(); i++)
			if (id.equals(((CommonResource) list.get(i)).getResourceId()))
				return (CommonResource) list.get(i);
		return null;
	}
}
