package com.fentalix.screensaver.view.saver.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.saver.animation.AnimationManager;
import com.fentalix.screensaver.view.saver.animation.RepeatingAnimator;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;

import java.util.ArrayList;

/**
 * 锁屏模块的基类，子类要有public (Context)构造器。
 * 解析器依次调用loadFont(folder_name)、setTextColor(text_color)、setLayoutState、setAnimations和addAlwaysRunAnimator；
 * 状态变化后refresh()按ScreenMetrics放置模块，再调用refreshTextSize()和refreshColor()。
 */
public class ModuleView extends LinearLayout {
	protected LayoutState state;
	private String folderName = "";
	private String rectId;
	private AnimationManager animations;
	private ArrayList alwaysRun = new ArrayList();

	public ModuleView(Context context) {
		super(context);
	}

	/** 模块目录（相对主题目录） */
	public void loadFont(String folderName) {
		this.folderName = folderName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setTextColor(String color) {
	}

	/** 解析器在模块加入布局后调用一次；子类覆盖时先调super，再按state.index取图 */
	public void setLayoutState(LayoutState state) {
		this.state = state;
		refresh();
	}

	public LayoutState getLayoutState() {
		return state;
	}

	public void setAnimations(String rectId, AnimationManager animations) {
		this.rectId = rectId;
		this.animations = animations;
	}

	public String getRectId() {
		return rectId;
	}

	public AnimationManager getAnimations() {
		return animations;
	}

	public void addAlwaysRunAnimator(RepeatingAnimator animator) {
		alwaysRun.add(animator);
		animator.apply(state);
	}

	/** 模块目录中按文件名排序的第index张图片 */
	protected Bitmap getBitmap(int index) {
		return BitmapCache.getInstance().getBitmap(folderName, index, LaunchState.resource);
	}

	public int getAlphaValue() {
		return Math.max(0, Math.min(255, state.alpha));
	}

	/** 文字大小（像素）：文字模块不留字体内边距，一行（ascent到descent）放得进模块在屏幕上的高度 */
	public float getTextSize() {
		int height = ScreenMetrics.toScreenY(state.height);
		Paint paint = new Paint();
		Paint.FontMetricsInt line = new Paint.FontMetricsInt();
		float size = height + 1;
		do {
			paint.setTextSize(--size);
			// 行距按后备字体定时，汉字的字体更高
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				paint.getFontMetricsInt("中0", 0, 2, 0, 2, false, line);
			else
				paint.getFontMetricsInt(line);
		} while (size > 1 && line.descent - line.ascent > height);
		return size;
	}

	public void refreshTextSize() {
	}

	public void refreshColor() {
	}

	/** 锁屏离开窗口时调用，子类在此释放占用的东西 */
	public void reset() {
	}

	/** 拖到本模块上松开即解锁 */
	public boolean isUnlockTarget() {
		return false;
	}

	/** 解锁后启动的intent，null为只解锁 */
	public Intent getUnlockIntent() {
		return null;
	}

	public void refresh() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = ScreenMetrics.toScreenX(state.x);
		lp.topMargin = ScreenMetrics.toScreenY(state.y);
		// 子类改成WRAP_CONTENT的宽度保留
		if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT)
			lp.width = ScreenMetrics.toScreenX(state.width);
		lp.height = ScreenMetrics.toScreenY(state.height);
		setLayoutParams(lp);
		setRotation(state.rotation);
		setScaleX(1 + state.scale / 100f);
		setScaleY(1 + state.scale / 100f);
		refreshTextSize();
		refreshColor();
	}

	/** 每帧推进动画，状态有变化时refresh */
	public boolean step() {
		boolean changed = false;
		for (int i = 0; i < alwaysRun.size(); i++)
			changed |= ((RepeatingAnimator) alwaysRun.get(i)).advance(state);
		if (animations != null)
			changed |= animations.stepDown(state) | animations.stepUp(state)
					| animations.stepIn(state) | animations.stepOut(state);
		if (changed)
			refresh();
		return changed;
	}
}
