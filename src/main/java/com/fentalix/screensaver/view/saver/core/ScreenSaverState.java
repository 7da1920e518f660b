package com.fentalix.screensaver.view.saver.core;

/**
 * 插件com.fentalix.screensaverson的状态：0未知，1已卸载，2已安装
 */
public class ScreenSaverState {
	public static int sonAppState;
}
