/*
 * Root view of a lock theme. load parses layout.xml from the theme folder into this view, and
 * groups are added as full-size children. A 40 ms loop started by the root steps every module's
 * animation. Touches are handled here and not passed to children: a pressed module with a rect_id
 * gets down, move and up animation steps, and other modules switch animations as the finger enters
 * rect_id areas. Lifting the finger over an unlock target reports that target's intent to the
 * listener.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;
import com.fentalix.screensaver.view.saver.module.ModuleGroup;
import com.fentalix.screensaver.view.saver.module.ModuleView;
import com.fentalix.screensaver.view.saver.parser.LayoutXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 锁屏主题的根视图：载入layout.xml，逐帧推进模块动画，处理拖动解锁
 */
public class ScreenSaverLayout extends FrameLayout implements Runnable {
	/**
	 * 40 ms per frame, about 25 frames a second.
	 */
	private static final int FRAME_TIME = 40;
	private UnlockListener unlockListener;
	private ModuleView pressed;
	private String hoverRectId;

	public ScreenSaverLayout(Context context) {
		this(context, null);
	}

	public ScreenSaverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ScreenMetrics.init(context);
	}

	/** 载入主题目录中的layout.xml */
	public void load(String resource) {
		parse(new File(resource, "layout.xml"), null);
	}

	protected void parse(File file, ModuleGroup group) {
		try {
			new LayoutXmlParser().parseLayout(new FileInputStream(file), this, getContext(), group);
		} catch (Exception e) {
			SaverLog.log("", "找不到布局文件：" + file);
		}
	}

	public void addGroup(ModuleGroup group) {
		addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setUnlockListener(UnlockListener listener) {
		this.unlockListener = listener;
	}

	/** 本布局及组内的全部模块，按绘制顺序 */
	private void collect(ArrayList modules) {
		// Collects depth first in child order, with nested ScreenSaverLayout children adding their
		// modules in place, so later entries are drawn on top.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ModuleView)
				modules.add(child);
			else if (child instanceof ScreenSaverLayout)
				((ScreenSaverLayout) child).collect(modules);
		}
	}

	/** 手指下最上层的模块：unlock为true找解锁目标，否则找有rect_id的 */
	private ModuleView find(int x, int y, boolean unlock) {
		ArrayList modules = new ArrayList();
		collect(modules);
		Rect rect = new Rect();
		// Walks from last to first so the topmost module under the point wins; the pressed module
		// itself is never returned.
		for (int i = modules.size() - 1; i >= 0; i--) {
			ModuleView module = (ModuleView) modules.get(i);
			if (module == pressed || (unlock ? !module.isUnlockTarget() : module.getRectId() == null))
				continue;
			module.getHitRect(rect);
			if (rect.contains(x, y))
				return module;
		}
		return null;
	}

	/** 手指进入或离开某个rect_id时，各模块切换in/out动画 */
	private void hoverTo(String name) {
		// Nothing happens while the finger stays in the same area, including staying in no area at
		// all.
		if (name == null ? hoverRectId == null : name.equals(hoverRectId))
			return;
		ArrayList modules = new ArrayList();
		collect(modules);
		for (int i = 0; i < modules.size(); i++) {
			ModuleView module = (ModuleView) modules.get(i);
			if (module.getAnimations() == null)
				continue;
			// The old area's out animation is applied before the new area is switched in.
			if (hoverRectId != null)
				module.getAnimations().applyOut(module.getLayoutState());
			if (name != null)
				module.getAnimations().switchTo(name, module.getLayoutState());
		}
		hoverRectId = name;
	}

	/**
	 * Never calls super, so children receive no touches. Returning false on a press that hits no
	 * rect_id module means the rest of that gesture is not delivered here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A disabled layout takes no touches.
		if (!isEnabled())
			return false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Cleared first so that find does not skip a module left over from an earlier gesture.
			pressed = null;
			pressed = find(x, y, false);
			if (pressed != null)
				pressed.getAnimations().applyDown(pressed.getLayoutState(), x, y);
		} else if (pressed != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// stepClamped reports whether the layout state changed, and refresh runs only in that
			// case.
			if (pressed.getAnimations().stepClamped(x, y, pressed.getLayoutState()))
				pressed.refresh();
			ModuleView target = find(x, y, false);
			hoverTo(target == null ? null : target.getRectId());
		} else if (pressed != null) {
			hoverTo(null);
			pressed.getAnimations().applyUp(pressed.getLayoutState());
			// Only a real lift looks for an unlock target; a cancel reports nothing.
			ModuleView target = event.getActionMasked() == MotionEvent.ACTION_UP ? find(x, y, true) : null;
			// Cleared before the listener call, so the next gesture starts fresh even if the
			// listener finishes the activity.
			pressed = null;
			if (target != null && unlockListener != null)
				unlockListener.onPostUnlock(target.getUnlockIntent());
			return true;
		}
		return pressed != null;
	}

	@Override
	public void run() {
		ArrayList modules = new ArrayList();
		collect(modules);
		for (int i = 0; i < modules.size(); i++)
			((ModuleView) modules.get(i)).step();
		// Reposts itself, so the loop stops only through removeCallbacks on detach.
		postDelayed(this, FRAME_TIME);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 组不另起帧循环，由根布局统一推进
		if (!(getParent() instanceof ScreenSaverLayout))
			postDelayed(this, FRAME_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		ArrayList modules = new ArrayList();
		// Only the root resets modules, since it also collects the modules of nested groups.
		if (!(getParent() instanceof ScreenSaverLayout))
			collect(modules);
		for (int i = 0; i < modules.size(); i++)
			((ModuleView) modules.get(i)).reset();
		super.onDetachedFromWindow();
	}
}
