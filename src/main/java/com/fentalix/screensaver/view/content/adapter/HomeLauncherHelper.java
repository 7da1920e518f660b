/*
 * Queries home-screen activities through the package manager and switches FakeLaunchActivity on or
 * off as an extra home entry. Every query uses the same ACTION_MAIN plus CATEGORY_HOME intent from
 * getHomeIntent, and handlePause turns the extra entry back off.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fentalix.screensaver.view.saver.core.FakeLaunchActivity;

import java.util.List;

/**
 * 桌面（HOME）应用的查询，以及清除默认桌面用的 FakeLaunchActivity 开关
 */
public class HomeLauncherHelper {

	public static Intent getHomeIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	}

	/**
	 * 当前默认桌面；没有默认桌面时是系统的选择界面（包名 "android"）
	 */
	public static ResolveInfo getCurrentHome(Context context) {
		// MATCH_DEFAULT_ONLY keeps only activities that also declare the default category.
		return context.getPackageManager().resolveActivity(getHomeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
	}

	/**
	 * 已安装的全部桌面
	 */
	public static List<ResolveInfo> getHomeActivities(Context context) {
		// A flags value of zero returns every installed match, not just the defaults.
		return context.getPackageManager().queryIntentActivities(getHomeIntent(), 0);
	}

	/**
	 * 启用时多出一个桌面，系统便丢掉默认桌面
	 */
	public static void setFakeHomeEnabled(Context context, boolean enabled) {
		// DONT_KILL_APP keeps this app's own process running while its component state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, FakeLaunchActivity.class),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * 离开设置页时关回 FakeLaunchActivity
	 */
	public static void handlePause(Activity activity) {
		setFakeHomeEnabled(activity, false);
	}
}
