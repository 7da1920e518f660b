/*
 * Builds an untitled dialog that stacks the two given views vertically, top first.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 等待对话框：上下两部分
 */
public class DialogUtil {

	public static Dialog createDialog(Context context, View top, View content) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView, otherwise Android throws at
		// runtime.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(top);
		layout.addView(content);
		dialog.setContentView(layout);
		return dialog;
	}
}
