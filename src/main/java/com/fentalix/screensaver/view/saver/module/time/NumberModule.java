/*
 * Draws a string as a row of images: digits 0-9 pick the image at their own value and any other
 * character picks slot 10, with each bitmap loaded once and cached. Subclasses only supply
 * getText. setLayoutState registers for the minute tick and clock changes, and each broadcast
 * re-runs update(), which ends by reapplying alpha. reset() must follow setLayoutState, because
 * unregistering a receiver that is not registered throws.
 */
package com.fentalix.screensaver.view.saver.module.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ModuleView;

import java.util.Calendar;

/**
 * 用模块目录中的图片拼出一串数字：前10张为0～9，第11张为分隔符；随时间广播更新
 */
public abstract class NumberModule extends ModuleView {
	/**
	 * Cache indexed like the slots, 0-9 for digits and 10 for the separator, filled lazily by
	 * update().
	 */
	private final Bitmap[] images = new Bitmap[11];
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public NumberModule(Context context) {
		super(context);
	}

	/** 要显示的数字串，数字以外的字符显示分隔符 */
	protected abstract String getText(Calendar now);

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		getContext().registerReceiver(receiver, filter);
		update();
	}

	private void update() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		String text = getText(now);
		for (int i = 0; i < text.length(); i++) {
			// A child is appended only when the text is longer than the current row; width 0 with
			// weight 1 gives each slot an equal share of the width.
			if (i == getChildCount())
				addView(new ImageView(getContext()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			char c = text.charAt(i);
			// "12:05" maps to slots 1, 2, 10, 0, 5.
			int index = c >= '0' && c <= '9' ? c - '0' : 10;
			if (images[index] == null)
				images[index] = getBitmap(index);
			((ImageView) getChildAt(i)).setImageBitmap(images[index]);
		}
		refreshColor();
	}

	@Override
	public void refreshColor() {
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageAlpha(getAlphaValue());
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
