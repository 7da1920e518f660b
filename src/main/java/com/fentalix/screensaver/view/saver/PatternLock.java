/*
 * Pattern lock panel: a square 3x3 grid view drawn in code below an inflated layout. Dots are
 * numbered 0 to 8 row by row, and a drag collects the dots it passes, in order. When the finger
 * lifts, the indexes joined into a string are compared with lock_pattern from WelcomeConfig. A
 * match calls onDeciphering; a miss paints the pattern red until the next touch or start.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

/**
 * 图案解锁面板：3x3的点，按划过的顺序（0到8）与设置lock_pattern比较
 */
public class PatternLock {
	private final Context context;
	private View view;
	private TextView text;
	private Grid grid;
	private UnlockListener listener;
	/**
	 * Holds dot indexes as Integer, in the order they were touched; each index appears at most
	 * once.
	 */
	private ArrayList points = new ArrayList();
	private boolean wrong;
	/**
	 * A value of -1 means no finger is down, which suppresses the trailing line to the finger.
	 */
	private float touchX = -1;
	private float touchY;

	public PatternLock(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_pattern_keyboard"), null);
		text = (TextView) view.findViewById(ResourceUtil.getId(context, "pattern_keyboard_text"));
		grid = new Grid(context);
		((ViewGroup) view).addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public View getView() {
		return view;
	}

	public void setUnlockListener(UnlockListener listener) {
		this.listener = listener;
	}

	public void start() {
		points.clear();
		wrong = false;
		text.setText(ResourceUtil.getStringId(context, "lock_pattern_hint"));
		grid.invalidate();
	}

	public void stop() {
		start();
	}

	public void destroy() {
		listener = null;
	}

	private void check() {
		String pattern = "";
		// Indexes are joined with no separator, so dots 0, 4 and 8 give "048".
		for (int i = 0; i < points.size(); i++)
			pattern += points.get(i);
		if (pattern.equals(WelcomeConfig.getInstance(context).getString("lock_pattern"))) {
			if (listener != null)
				listener.onDeciphering();
		} else {
			wrong = true;
			text.setText(ResourceUtil.getStringId(context, "lock_pattern_wrong"));
		}
	}

	private class Grid extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Grid(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Height is set equal to width so the grid stays square.
			int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			setMeasuredDimension(size, size);
		}

		private float center(int i) {
			// Gives the center of column or row i: with a width of 300, i = 0, 1 and 2 give 50,
			// 150 and 250.
			return (i + 0.5f) * getWidth() / 3;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setStrokeWidth(getWidth() / 40f);
			paint.setColor(wrong ? Color.RED : Color.GREEN);
			for (int i = 1; i < points.size(); i++) {
				int from = ((Integer) points.get(i - 1)).intValue(), to = ((Integer) points.get(i)).intValue();
				// Dot i sits at column i % 3 and row i / 3, and a line joins each consecutive pair
				// of touched dots.
				canvas.drawLine(center(from % 3), center(from / 3), center(to % 3), center(to / 3), paint);
			}
			if (points.size() > 0 && touchX >= 0) {
				int last = ((Integer) points.get(points.size() - 1)).intValue();
				canvas.drawLine(center(last % 3), center(last / 3), touchX, touchY, paint);
			}
			for (int i = 0; i < 9; i++) {
				boolean on = points.contains(Integer.valueOf(i));
				paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(on ? (wrong ? Color.RED : Color.GREEN) : Color.WHITE);
				// The radius is a twelfth of the width, 25 for a width of 300; touched dots are
				// drawn filled.
				canvas.drawCircle(center(i % 3), center(i / 3), getWidth() / 12f, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A new press clears the previous pattern and its error state.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				points.clear();
				wrong = false;
			}
			touchX = event.getX();
			touchY = event.getY();
			for (int i = 0; i < 9; i++) {
				Integer point = Integer.valueOf(i);
				// A dot is taken when the finger comes within a ninth of the width of its center,
				// about 33 for a width of 300. Dots are tested in index order on each event.
				if (!points.contains(point) && Math.hypot(touchX - center(i % 3), touchY - center(i / 3)) < getWidth() / 9f)
					points.add(point);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				touchX = -1;
				// Lifting the finger with no dot touched does nothing.
				if (points.size() > 0)
					check();
			}
			invalidate();
			return true;
		}
	}
}
