package com.fentalix.screensaver.view.saver.metrics;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 主题布局按480x800的设计屏幕给出坐标，这里换算到真实屏幕
 */
public final class ScreenMetrics {
	public static final int DESIGN_WIDTH = 480;
	public static final int DESIGN_HEIGHT = 800;
	public static int screenWidth = DESIGN_WIDTH;
	public static int screenHeight = DESIGN_HEIGHT;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** 屏幕像素 -> 设计坐标 */
	public static int scaleX(int x) {
		return x * DESIGN_WIDTH / screenWidth;
	}

	public static int scaleY(int y) {
		return y * DESIGN_HEIGHT / screenHeight;
	}

	/** 设计坐标 -> 屏幕像素 */
	public static int toScreenX(int x) {
		return x * screenWidth / DESIGN_WIDTH;
	}

	public static int toScreenY(int y) {
		return y * screenHeight / DESIGN_HEIGHT;
	}
}
