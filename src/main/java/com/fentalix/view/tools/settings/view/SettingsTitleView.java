/*
 * Title view for the settings dialogs, styled with the title text size, the enabled and disabled
 * color pair and the title background from SettingsViewStyle.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 设置对话框的标题
 */
public class SettingsTitleView extends TextView {

	public SettingsTitleView(Context context) {
		super(context);
		SettingsViewStyle.apply(this, SettingsViewStyle.titleTextSize, SettingsViewStyle.titleTextColors,
				SettingsViewStyle.titleBackground);
	}
}
