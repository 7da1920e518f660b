/*
 * Writes a warning log under the tag "ScreenSaver" followed by the given suffix.
 */
package com.fentalix.screensaver.view.saver;

import android.util.Log;

/**
 * 锁屏主题解析中的问题写入日志
 */
public class SaverLog {

	public static void log(String tag, String message) {
		Log.w("ScreenSaver" + tag, message);
	}
}
