package com.fentalix.screensaver.view.saver.module.alarm;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.text.BaseTextModule;

/**
 * 下一个闹钟的时间，没有时取系统设置中的闹钟文字
 */
public class AlarmClockModule extends BaseTextModule {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AlarmManager.AlarmClockInfo next = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
			getTextView().setText(next != null
					? DateFormat.format(DateFormat.is24HourFormat(context) ? "EEE HH:mm" : "EEE h:mm aa", next.getTriggerTime())
					: Settings.System.getString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED));
			// 文字变了，模块按新文字的宽度重新排版
			getTextView().requestLayout();
		}
	};

	public AlarmClockModule(Context context) {
		super(context);
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		getContext().registerReceiver(receiver, new IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
		receiver.onReceive(getContext(), null);
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
