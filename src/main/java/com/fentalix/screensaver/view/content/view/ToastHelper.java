/*
 * Shows a toast with the given text.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.widget.Toast;

class ToastHelper {

	/**
	 * duration goes straight to Toast.makeText, so it takes Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
