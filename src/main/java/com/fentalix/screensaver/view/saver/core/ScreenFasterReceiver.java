/*
 * Updates static state that other classes read, depending on which system broadcast arrives.
 * Installing or removing one particular package sets ScreenSaverState.sonAppState to 2 or 1, and
 * installing also posts a loadscreen event carrying this app's package name. A wallpaper change or
 * boot refreshes WallpaperState.serviceRunning, and shutdown stores two counters in the
 * normalLoadCheck preferences. Each action is tested separately.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.controler.content.EventNotifier;
import com.fentalix.screensaver.controler.content.WallpaperState;
import com.fentalix.screensaver.controler.wallpaper.UpdateManager;

/**
 * 接收应用安装、卸载、壁纸变化、开机及关机广播
 */
public class ScreenFasterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			String packageName = intent.getDataString();
			// Package broadcasts carry a package: URI, so stripping the scheme leaves the bare
			// package name to compare.
			packageName = packageName.replace("package:", "");
			if (packageName.equals("com.fentalix.screensaverson")) {
				ScreenSaverState.sonAppState = 2;
				EventNotifier.getInstance(context).post("loadscreen", context.getPackageName());
			}
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			String packageName = intent.getDataString();
			packageName = packageName.replace("package:", "");
			if (packageName.equals("com.fentalix.screensaverson")) {
				ScreenSaverState.sonAppState = 1;
			}
		}
		if (intent.getAction().equals("android.intent.action.WALLPAPER_CHANGED")
				|| intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

			// The flag is overwritten with the current service check rather than toggled, so it
			// follows the latest check after each of these events.
			if (UpdateManager.isServiceRunning(context))
				WallpaperState.serviceRunning = true;
			else
				WallpaperState.serviceRunning = false;
		}

		if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
			SharedPreferences sp = context.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("welloadnum", 1);
			editor.putInt("apploadnum", 1);
			// commit() writes synchronously, so both values are stored before onReceive returns
			// during shutdown.
			editor.commit();
		}
	}

}
