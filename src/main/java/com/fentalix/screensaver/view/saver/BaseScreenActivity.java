/*
 * Base activity for the lock screen and its preview. onCreate restores the current theme if needed
 * and lets the subclass set LaunchState.resource in beforeLaunch. It then inflates the main layout
 * and loads that resource into the ScreenSaverLayout, which reports unlocks back to this activity.
 */
package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.tool.ResourceUtil;

/**
 * 锁屏和预览的基类：beforeLaunch设好LaunchState.resource后，载入主布局和主题
 */
public abstract class BaseScreenActivity extends Activity implements UnlockListener {
	private ViewGroup mainLayout;
	private ScreenSaverLayout screenSaverLayout;

	public abstract void beforeLaunch();

	public boolean needFinishAfterUnlock() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SaverResources.current == null)
			SaverResources.restore(this);
		// This must run before load below, which reads LaunchState.resource.
		beforeLaunch();
		mainLayout = (ViewGroup) getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_screen_saver"), null);
		setContentView(mainLayout);
		screenSaverLayout = (ScreenSaverLayout) mainLayout.findViewById(ResourceUtil.getId(this, "screen_saver_layout_screen_saver"));
		screenSaverLayout.load(LaunchState.resource);
		screenSaverLayout.setUnlockListener(this);
	}

	public ViewGroup getMainLayout() {
		return mainLayout;
	}

	public ScreenSaverLayout getScreenSaverLayout() {
		return screenSaverLayout;
	}

	/**
	 * The activity finishes only when the subclass returns true from needFinishAfterUnlock.
	 */
	@Override
	public void onPostUnlock(Intent intent) {
		if (needFinishAfterUnlock())
			finish();
	}

	/**
	 * Does nothing here; the lock panels call onDeciphering when the input matches.
	 */
	@Override
	public void onDeciphering() {
	}
}
