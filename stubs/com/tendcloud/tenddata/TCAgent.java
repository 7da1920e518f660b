package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK: session events are only written to the log,
 * nothing is sent anywhere.
 */
public class TCAgent {

	public static void onResume(Context context) {
		Log.d("TCAgent", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("TCAgent", "pause " + context.getClass().getSimpleName());
	}
}
