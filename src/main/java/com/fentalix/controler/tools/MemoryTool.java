/*
 * Reports free system memory in kilobytes by filling an ActivityManager.MemoryInfo and dividing
 * its byte count by 1024; for example, 2147483648 bytes gives 2097152.
 */
package com.fentalix.controler.tools;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;

/**
 * 内存信息
 */
public final class MemoryTool {
	/** 可用内存，单位KB */
	public static long getAvailableMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) ActivityThread.currentApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryInfo(info);
		return info.availMem / 1024;
	}
}
