/*
 * Reads and toggles mobile data through TelephonyManager, picking the API call by platform level.
 * When the toggle is refused, it opens a system settings screen instead.
 */
package com.fentalix.controler.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 移动数据开关
 */
public final class MobileDataTool {
	private final Context context;
	private final TelephonyManager manager;

	public MobileDataTool(Context context) {
		this.context = context;
		manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public boolean isEnabled() {
		// isDataEnabled is used from API 26 on, and getDataEnabled below that.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.isDataEnabled() : manager.getDataEnabled();
	}

	public void enable() {
		setEnabled(true);
	}

	public void disable() {
		setEnabled(false);
	}

	private void setEnabled(boolean enabled) {
		try {
			// From Android 12 the per-reason call is made with the user reason, and older levels
			// use setDataEnabled. Either call throws SecurityException without the needed
			// permission, and the catch below handles that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				manager.setDataEnabledForReason(TelephonyManager.DATA_ENABLED_REASON_USER, enabled);
			else
				manager.setDataEnabled(enabled);
		} catch (SecurityException e) {
			// 没有系统权限时打开系统的移动网络设置
			context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
