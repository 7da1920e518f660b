/*
 * Digit-image clock that inflates its layout into itself; the inherited update() then fills those
 * children in order, each cast to ImageView, with the images for "HH:MM".
 */
package com.fentalix.screensaver.view.saver.module.time;

import android.content.Context;
import android.view.LayoutInflater;

import com.fentalix.tool.ResourceUtil;

/**
 * 数字时钟：时、分各两位数字图片，中间是较窄的分隔点
 */
public class ClockModule extends TimeNumberHorizontalModule {

	public ClockModule(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_module_time_clock"), this, true);
	}
}
