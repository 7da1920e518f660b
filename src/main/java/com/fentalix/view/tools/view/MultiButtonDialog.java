/*
 * Wraps an AlertDialog made of a title, a message, a single checkbox and two buttons. Button taps
 * and checkbox changes are routed to abstract methods that a subclass implements. The dialog is
 * built in the constructor but not shown: showDialog displays it and dismissDialog closes it.
 */
package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 带“不再提示”选择框的对话框
 */
public abstract class MultiButtonDialog {
	private final AlertDialog dialog;

	public MultiButtonDialog(Context context, String title, String message, String positiveStr,
			String negativeStr, String checkStr) {
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(checkStr);
		// This runs on every toggle, not only when a button is pressed, so checkedEvent can be
		// called several times, each time with the latest state.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedEvent(isChecked);
			}
		});
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(checkBox)
				.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						positiveEvent();
					}
				}).setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						negativeEvent();
					}
				}).create();
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	public abstract void positiveEvent();

	public abstract void negativeEvent();

	public abstract void checkedEvent(boolean isDontShowAgain);
}
