/*
 * Opens this app's page in an app store through a market: link. The link is started as a new task
 * so that a context which is not an activity can launch it. If no app handles the link, the error
 * is only logged.
 */
package com.fentalix.weather.weatherIf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActionHelper {

	/**
	 * 打开应用市场中本应用的页面
	 */
	public static void openEvaluatePage(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
