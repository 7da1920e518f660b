/*
 * Starts at most one background thread per instance to broadcast weather updates periodically, and
 * separately cycles a path index through 1, 2, 3 kept in private preferences.
 */
package com.fentalix.weather.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 定时更新计时器
 */
public class UpdateTimer {
	/** 上下文 */
	Context context;
	/** 是否已经调用过start方法 */
	private boolean started = false;

	public UpdateTimer() {
	}

	public UpdateTimer(Context context) {
		this.context = context;
	}

	/**
	 * 根据保存的当前序号返回下一个序号
	 * 
	 * @param context
	 *            上下文
	 * @return 1到3 之间的数字
	 */
	public static String nextPathIndex(Context context) {
		SharedPreferences sp = context.getSharedPreferences("randompath", Context.MODE_PRIVATE);
		int current = sp.getInt("current", 0);
		// A missing value is first saved as 1, so the first call returns 2.
		if (current == 0) {
			current = 1;
			sp.edit().putInt("current", current).commit();
		}
		int next = 1;
		// Wraps around: 1 gives 2, 2 gives 3, and 3 or anything larger gives 1.
		if (current < 3) {
			next = current + 1;
		}
		current = next;
		sp.edit().putInt("current", current).commit();
		return String.valueOf(current);
	}

	/**
	 * 开始计时，定期发送天气更新广播
	 */
	public final void start() {
		if (!started) {
			started = true;
			Thread timerThread = new Thread(new UpdateTask(this));
			timerThread.setName("天气定时");
			timerThread.start();
		}
	}
}
