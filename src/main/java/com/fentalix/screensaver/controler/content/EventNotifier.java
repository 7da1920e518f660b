/*
 * Sends app events as broadcasts that carry a string in the value extra, through a singleton bound
 * to the application context.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;

/**
 * 应用内事件，以广播发出，值放在"value"里
 */
public class EventNotifier {
	private static EventNotifier instance;
	private final Context context;

	private EventNotifier(Context context) {
		this.context = context;
	}

	public static EventNotifier getInstance(Context context) {
		if (instance == null)
			instance = new EventNotifier(context.getApplicationContext());
		return instance;
	}

	public void post(String action, String value) {
		context.sendBroadcast(new Intent(action).putExtra("value", value));
	}
}
