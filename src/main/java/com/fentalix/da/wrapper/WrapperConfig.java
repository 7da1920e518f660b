/*
 * Lazily created singleton that answers whether hidden mode is on.
 */
package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * 渠道包装设置：隐藏模式（去掉评价入口）是 "wrapper_config" 中的 "hidden"，默认关闭
 */
public class WrapperConfig {
	private static WrapperConfig instance;
	private final Context context;

	private WrapperConfig(Context context) {
		this.context = context;
	}

	public static WrapperConfig getInstance(Context context) {
		if (instance == null)
			instance = new WrapperConfig(context.getApplicationContext());
		return instance;
	}

	public boolean isHidden() {
		// The preferences are read on every call, so a value saved elsewhere is seen at once.
		return context.getSharedPreferences("wrapper_config", Context.MODE_PRIVATE).getBoolean("hidden", false);
	}
}
