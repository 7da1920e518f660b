/*
 * Finishes right after the required super.onCreate call, so launching it starts the app's process
 * without leaving a screen behind.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * 创建后立即结束，不显示任何界面
 */
public class FakeLaunchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

}
