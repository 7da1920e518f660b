package com.fentalix.screensaver.view.saver.layout;

/**
 * 模块的位置和外观，坐标在设计屏幕上（见ScreenMetrics）；
 * rotation为角度，scale为放大的百分比（0为原大），index为图片序号（从0起）
 */
public class LayoutState {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha = 255;
	public int rotation;
	public int scale;
	public int index;
}
