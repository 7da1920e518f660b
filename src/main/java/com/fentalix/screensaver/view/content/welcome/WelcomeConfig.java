/*
 * Reads lock-screen settings from one private preferences file through a lazily created singleton.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 锁屏设置：快捷栏（music_switcher）默认开，图案和密码锁默认关、值为空
 */
public class WelcomeConfig {
	private static WelcomeConfig instance;
	private final SharedPreferences settings;

	private WelcomeConfig(Context context) {
		settings = context.getSharedPreferences("welcome_config", Context.MODE_PRIVATE);
	}

	public static WelcomeConfig getInstance(Context context) {
		if (instance == null)
			instance = new WelcomeConfig(context.getApplicationContext());
		return instance;
	}

	public boolean getBoolean(String key) {
		return settings.getBoolean(key, "music_switcher".equals(key));
	}

	public String getString(String key) {
		return settings.getString(key, "");
	}
}
