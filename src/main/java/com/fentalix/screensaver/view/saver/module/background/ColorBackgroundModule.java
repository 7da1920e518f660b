package com.fentalix.screensaver.view.saver.module.background;

import android.content.Context;
import android.graphics.Color;

import com.fentalix.screensaver.view.saver.module.ModuleView;

/**
 * 纯色背景，颜色取text_color
 */
public class ColorBackgroundModule extends ModuleView {
	private int color = Color.BLACK;

	public ColorBackgroundModule(Context context) {
		super(context);
	}

	@Override
	public void setTextColor(String color) {
		try {
			this.color = Color.parseColor(color);
		} catch (Exception e) {
		}
	}

	@Override
	public void refreshColor() {
		setBackgroundColor(color);
		getBackground().setAlpha(getAlphaValue());
	}
}
