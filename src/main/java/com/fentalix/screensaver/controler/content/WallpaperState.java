/*
 * Process-wide flag for whether the live wallpaper service is running; nothing shown here sets it.
 */
package com.fentalix.screensaver.controler.content;

/**
 * 动态壁纸服务LiveWallpaperService是否在运行
 */
public class WallpaperState {
	public static boolean serviceRunning;
}
