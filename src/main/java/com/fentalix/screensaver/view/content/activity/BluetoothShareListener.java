/*
 * Reuses MicroChannelShareListener's share flow and passes the system Bluetooth package as the
 * target app.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;

/**
 * 通过蓝牙分享推荐本应用的文字
 */
public class BluetoothShareListener extends MicroChannelShareListener {

	public BluetoothShareListener(Context context, Activity activity) {
		super(context, activity, "com.android.bluetooth");
	}
}
