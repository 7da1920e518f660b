package com.fentalix.screensaver.view.saver.core;

/**
 * 本次锁屏所用主题的目录（BitmapCache按它建缓存）
 */
public class LaunchState {
	public static String resource;
}
