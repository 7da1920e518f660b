package com.fentalix.screensaver.view.saver.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fentalix.screensaver.view.saver.BaseScreenActivity;

/**
 * 真正的锁屏：显示在系统锁屏之上，解锁后启动要打开的应用
 */
public abstract class GlobalScreenActivity extends BaseScreenActivity implements View.OnKeyListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getScreenSaverLayout().setOnKeyListener(this);
	}

	protected void finishUnlock(Intent intent) {
		if (intent != null) {
			try {
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
