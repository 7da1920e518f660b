package com.fentalix.screensaver.view.saver.module.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.text.BaseTextModule;
import com.fentalix.tool.ResourceUtil;

/**
 * 电量文字：充电中、已充满、电量低或百分比
 */
public class BatteryTextModule extends BaseTextModule {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = BatteryHorizontalModule.getLevel(intent);
			String name = BatteryHorizontalModule.isCharging(intent) ? "battery_charging"
					: level >= 100 ? "battery_full" : level <= 15 ? "battery_low" : "battery_level";
			getTextView().setText(context.getString(ResourceUtil.getStringId(context, name), level));
			// 文字变了，模块按新文字的宽度重新排版
			getTextView().requestLayout();
		}
	};

	public BatteryTextModule(Context context) {
		super(context);
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		Intent battery = getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null)
			receiver.onReceive(getContext(), battery);
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
