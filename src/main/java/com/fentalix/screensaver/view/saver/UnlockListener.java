package com.fentalix.screensaver.view.saver;

import android.content.Intent;

/**
 * 解锁回调
 */
public interface UnlockListener {
	/** 用户要求解锁，intent为解锁后启动的应用（可为null） */
	void onPostUnlock(Intent intent);

	/** 图案或密码已解开 */
	void onDeciphering();
}
