/*
 * Analog clock made of full-size ImageViews stacked in one FrameLayout: slot 0 is the dial, 1 the
 * hour hand, 2 the minute hand and, when a fourth slot exists, 3 the second hand. Views added
 * later draw on top, so the hands cover the dial. setLayoutState loads each slot's bitmap,
 * registers for minute ticks and clock changes, and then turns the hands once. reset() unregisters
 * and is valid only after setLayoutState.
 */
package com.fentalix.screensaver.view.saver.module.wallclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ModuleView;

import java.util.Calendar;

/**
 * 指针表：目录中依次为表盘、时针、分针（秒针）图片，指针朝12点，绕中心转到当前时间
 */
public class WallClockNoSecondModule extends ModuleView {
	protected final ImageView[] images;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public WallClockNoSecondModule(Context context) {
		this(context, 3);
	}

	/**
	 * count sets the number of image slots; update() always turns slots 1 and 2, so count must be
	 * at least 3.
	 */
	protected WallClockNoSecondModule(Context context, int count) {
		super(context);
		FrameLayout frame = new FrameLayout(context);
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		images = new ImageView[count];
		for (int i = 0; i < count; i++) {
			images[i] = new ImageView(context);
			frame.addView(images[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		for (int i = 0; i < images.length; i++)
			images[i].setImageBitmap(getBitmap(i));
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		getContext().registerReceiver(receiver, filter);
		update();
	}

	protected void update() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		int minute = now.get(Calendar.MINUTE);
		// The hour hand moves 30 degrees per hour plus half a degree per minute, so 3:30 gives 90
		// + 15 = 105 degrees, turned about the view's default pivot at its centre.
		images[1].setRotation(now.get(Calendar.HOUR) * 30 + minute / 2f);
		images[2].setRotation(minute * 6);
		if (images.length > 3)
			images[3].setRotation(now.get(Calendar.SECOND) * 6);
	}

	@Override
	public void refreshColor() {
		for (int i = 0; i < images.length; i++)
			images[i].setImageAlpha(getAlphaValue());
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
