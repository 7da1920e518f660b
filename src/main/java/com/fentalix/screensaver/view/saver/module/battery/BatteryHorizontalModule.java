package com.fentalix.screensaver.view.saver.module.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.os.BatteryManager;
import android.view.Gravity;
import android.widget.ImageView;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ModuleView;

/**
 * 横向电池：第1张图为外壳，第2张为电量条（充电时用第3张），电量条按电量从左裁剪；随电池广播更新
 */
public class BatteryHorizontalModule extends ModuleView {
	protected final ImageView image;
	protected int gravity = Gravity.LEFT;
	protected int orientation = ClipDrawable.HORIZONTAL;
	private Bitmap bar;
	private Bitmap chargingBar;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show(getLevel(intent), isCharging(intent));
		}
	};

	public BatteryHorizontalModule(Context context) {
		super(context);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		Intent battery = getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null)
			receiver.onReceive(getContext(), battery);
	}

	protected void show(int level, boolean charging) {
		if (bar == null) {
			setBackground(new BitmapDrawable(getResources(), getBitmap(0)));
			bar = getBitmap(1);
			chargingBar = getBitmap(2);
			refreshColor();
		}
		image.setImageDrawable(new ClipDrawable(new BitmapDrawable(getResources(),
				charging && chargingBar != null ? chargingBar : bar), gravity, orientation));
		image.setImageLevel(level * 100);
	}

	static int getLevel(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	static boolean isCharging(Intent intent) {
		return intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
	}

	@Override
	public void refreshColor() {
		image.setImageAlpha(getAlphaValue());
		if (getBackground() != null)
			getBackground().setAlpha(getAlphaValue());
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
