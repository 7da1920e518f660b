/*
 * Static style values shared by the settings widgets. Each widget reads them in its constructor,
 * so they must be assigned before the widget is built; later changes do not restyle views that
 * already exist. A zero or null value leaves the widget's default in place.
 */
package com.fentalix.view.tools.settings.view;

import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * 设置界面控件的公共样式，由设置页面在创建控件前赋值；颜色对为{可用, 不可用}
 */
public class SettingsViewStyle {
	public static int titleTextSize;
	public static int[] titleTextColors;
	public static int titleBackground;
	public static int buttonTextSize;
	public static int[] buttonTextColors;
	public static int buttonBackground;
	public static int[] hintTextColors;
	public static int[] checkedTextColors;
	public static int messageTextSize;
	public static int messageTextColor;
	public static int messageBackground;
	public static int checkboxDrawable;
	public static int radioButtonDrawable;
	public static int arrowDrawable;
	/** 对话框背景，没有设置时用白色 */
	public static int dialogBackground = android.R.color.white;

	/** 给控件设上字号、颜色对和背景，未设置的项保持控件默认 */
	static void apply(TextView view, int textSize, int[] colors, int background) {
		if (textSize > 0)
			view.setTextSize(textSize);
		if (colors != null)
			view.setTextColor(new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} },
					new int[] { colors[1], colors[0] }));
		if (background != 0)
			view.setBackgroundResource(background);
	}
}
