/*
 * Radio button for the settings dialogs, styled with the message text size and the checked color
 * pair. A custom button drawable replaces the default only when its resource id is non-zero.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.RadioButton;

/**
 * 设置对话框的单选按钮
 */
public class SettingsRadioButton extends RadioButton {

	public SettingsRadioButton(Context context) {
		super(context);
		if (SettingsViewStyle.radioButtonDrawable != 0)
			setButtonDrawable(SettingsViewStyle.radioButtonDrawable);
		SettingsViewStyle.apply(this, SettingsViewStyle.messageTextSize, SettingsViewStyle.checkedTextColors, 0);
	}
}
