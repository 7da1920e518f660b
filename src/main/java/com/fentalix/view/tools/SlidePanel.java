/*
 * Slides a panel in from a screen edge by translating the panel and a content view together: by
 * animation (open, close), by finger drag (handleTouch) or at once (stop). With mode -1 the closed
 * panel sits below the bottom edge, and with mode 1 above the top. state changes only in run(),
 * which fires at the end of an animation or from stop() and notifies the listener. attach must
 * come first; after release, every method that moves anything returns early.
 */
package com.fentalix.view.tools;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑出面板：面板从屏幕边上拉出，内容跟着让开；状态0打开，1关上
 */
public class SlidePanel implements View.OnLayoutChangeListener, Runnable {
	public int duration = 300;
	private View content;
	private ViewGroup panel;
	private PanelListener listener;
	private int mode = -1;
	private int state = 1;
	private int target = 1;
	private float downY;
	private float downOffset;

	public void attach(View content, ViewGroup panel) {
		this.content = content;
		this.panel = panel;
		panel.addOnLayoutChangeListener(this);
	}

	public void setPanelListener(PanelListener listener) {
		this.listener = listener;
	}

	/** -1：面板在底部，向上拉出；1：面板在顶部，向下拉出 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getState() {
		return state;
	}

	/**
	 * Panel translation when closed: with height 400, mode -1 gives +400 and mode 1 gives -400.
	 */
	private float closedOffset() {
		return -mode * panel.getHeight();
	}

	private void moveTo(float offset) {
		panel.setTranslationY(offset);
		// The content moves by the panel's distance from closed: 0 when closed, and the full panel
		// height toward the far edge when open.
		content.setTranslationY(offset - closedOffset());
	}

	private void animateTo(int target) {
		if (panel == null)
			return;
		this.target = target;
		float offset = target == 0 ? 0 : closedOffset();
		// withEndAction is skipped when an animation is cancelled, so a drag that interrupts one
		// leaves state at its old value.
		panel.animate().translationY(offset).setDuration(duration).withEndAction(this);
		content.animate().translationY(offset - closedOffset()).setDuration(duration);
	}

	public void open() {
		animateTo(0);
	}

	public void close() {
		animateTo(1);
	}

	/** 动画结束 */
	@Override
	public void run() {
		state = target;
		if (listener == null)
			return;
		if (state == 0)
			listener.onPanelOpened(this);
		else
			listener.onPanelClosed(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Snaps back to the rest position after a size change, but not while an animation is
		// heading somewhere else.
		if (state == target)
			moveTo(state == 0 ? 0 : closedOffset());
	}

	/** 面板跟着手指走，松开时过半就打开，否则关上 */
	public void handleTouch(MotionEvent event) {
		if (panel == null)
			return;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			downOffset = panel.getTranslationY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			panel.animate().cancel();
			content.animate().cancel();
			float offset = downOffset + event.getY() - downY;
			// Clamped between the closed and open positions: for mode -1 and height 400, the
			// offset stays within 0..400.
			moveTo(Math.max(Math.min(offset, Math.max(0, closedOffset())), Math.min(0, closedOffset())));
		} else if (panel.getTranslationY() != downOffset) {
			// Any other action ends the drag, and the panel opens if it is past halfway: offset
			// 150 gives 300 < 400, so it opens, while 250 closes it. A touch that never moved
			// changes nothing.
			animateTo(Math.abs(panel.getTranslationY()) * 2 < Math.abs(closedOffset()) ? 0 : 1);
		}
	}

	/** 立即关上 */
	public void stop() {
		if (panel == null)
			return;
		panel.animate().cancel();
		content.animate().cancel();
		target = 1;
		moveTo(closedOffset());
		run();
	}

	public void release() {
		if (panel != null) {
			panel.removeOnLayoutChangeListener(this);
			panel.animate().cancel();
			content.animate().cancel();
		}
		panel = null;
		content = null;
		listener = null;
	}
}
