/*
 * AlertDialog with a title, a message and two buttons. The buttons are wired in the constructor to
 * call the subclass's positiveEvent and negativeEvent. dismissDialog closes the dialog.
 */
package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的对话框，子类实现按钮事件
 */
public abstract class BaseDialog extends AlertDialog {

	public BaseDialog(Context context, String title, String message, String positiveStr, String negativeStr) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, positiveStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				positiveEvent();
			}
		});
		setButton(BUTTON_NEGATIVE, negativeStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				negativeEvent();
			}
		});
	}

	public void dismissDialog() {
		dismiss();
	}

	public abstract void positiveEvent();

	public abstract void negativeEvent();
}
