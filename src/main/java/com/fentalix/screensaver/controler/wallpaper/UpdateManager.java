/*
 * Offers a static check for whether LiveWallpaperService is among the running services.
 * checkForUpdate runs UpdateCheckTask on a new thread so the network request stays off the
 * caller's thread.
 */
package com.fentalix.screensaver.controler.wallpaper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import com.fentalix.screensaver.controler.content.WallpaperState;

import java.util.List;

/**
 * 版本升级管理
 */
public final class UpdateManager {

    private WallpaperState liveState = null;

    public static boolean isServiceRunning( Context context ) {
        
        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        
        // Only the first 60 running services are returned, and the class name must match exactly.
        List<RunningServiceInfo> infos = activityManager.getRunningServices(60);
        for (RunningServiceInfo info : infos) {
            if ( "com.fentalix.screensaver.view.saver.LiveWallpaperService".equals(info.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public final void checkForUpdate( Context context ) {

    // Each call starts a separate thread, and nothing prevents overlapping checks.
    new Thread(new UpdateCheckTask(this, context)).start();
    }
}
