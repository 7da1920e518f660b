/*
 * Container for slide-out panels that swallows the touches reaching it.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 滑出面板的容器，面板上的触摸不落到下面的锁屏
 */
public class ContainerLayout extends RelativeLayout {

	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true consumes every touch that reaches the container itself, so none passes to the
	 * lock screen views below.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
