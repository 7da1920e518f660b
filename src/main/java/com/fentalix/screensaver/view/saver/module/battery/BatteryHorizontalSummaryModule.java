package com.fentalix.screensaver.view.saver.module.battery;

import android.content.Context;

import com.fentalix.screensaver.view.saver.core.LaunchState;

import java.io.File;

/**
 * 分档的电池图：目录中的图片依次为从空到满的各档，最后一张为充电
 */
public class BatteryHorizontalSummaryModule extends BatteryHorizontalModule {

	public BatteryHorizontalSummaryModule(Context context) {
		super(context);
	}

	@Override
	protected void show(int level, boolean charging) {
		String[] files = new File(LaunchState.resource, getFolderName()).list();
		int count = files == null ? 0 : files.length;
		image.setImageBitmap(getBitmap(charging ? count - 1 : (level * (count - 2) + 50) / 100));
	}
}
