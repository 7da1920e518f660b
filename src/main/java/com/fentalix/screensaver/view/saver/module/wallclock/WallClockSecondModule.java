/*
 * Adds a fourth slot for the second hand and uses a Handler to re-run update() at every whole
 * second, in addition to the minute broadcasts.
 */
package com.fentalix.screensaver.view.saver.module.wallclock;

import android.content.Context;
import android.os.Handler;

import com.fentalix.screensaver.view.saver.layout.LayoutState;

/**
 * 带秒针的指针表，每秒更新
 */
public class WallClockSecondModule extends WallClockNoSecondModule implements Runnable {
	private final Handler handler = new Handler();

	public WallClockSecondModule(Context context) {
		super(context, 4);
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		// Waits until the next whole second: at a time ending in 567 ms it waits 433 ms.
		handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
	}

	@Override
	public void run() {
		update();
		handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
	}

	@Override
	public void reset() {
		super.reset();
		// Without this, run() would keep rescheduling itself after reset.
		handler.removeCallbacks(this);
	}
}
