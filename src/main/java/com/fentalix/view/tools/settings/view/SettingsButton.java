/*
 * Button for the settings dialogs that takes its text size, its enabled and disabled colors and
 * its background from the shared SettingsViewStyle values.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.Button;

/**
 * 设置对话框的按钮
 */
public class SettingsButton extends Button {

	public SettingsButton(Context context) {
		super(context);
		SettingsViewStyle.apply(this, SettingsViewStyle.buttonTextSize, SettingsViewStyle.buttonTextColors,
				SettingsViewStyle.buttonBackground);
	}
}
