/*
 * Body text for the settings dialogs that uses the message text size, and sets a single text color
 * only when messageTextColor is non-zero.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 设置对话框的正文文字
 */
public class SettingsTextView extends TextView {

	public SettingsTextView(Context context) {
		super(context);
		SettingsViewStyle.apply(this, SettingsViewStyle.messageTextSize, null, 0);
		if (SettingsViewStyle.messageTextColor != 0)
			setTextColor(SettingsViewStyle.messageTextColor);
	}
}
