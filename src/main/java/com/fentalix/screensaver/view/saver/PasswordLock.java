/*
 * Numeric password panel built from an inflated layout plus twelve buttons created in code. Each
 * key press updates the input, and the display shows one dot per digit. At four digits the input
 * is checked against lock_password from WelcomeConfig: a match calls the listener's onDeciphering,
 * and a miss clears the input and shows an error text. start and stop both reset the input and the
 * hint.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.tool.ResourceUtil;

/**
 * 数字密码面板：输满4位后与设置lock_password比较
 */
public class PasswordLock implements View.OnClickListener {
	/**
	 * Keys are laid out three per row in this order, so the last row is clear, 0 and delete.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除" };
	private final Context context;
	private View view;
	private TextView display;
	private UnlockListener listener;
	private String input = "";

	public PasswordLock(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_password_keyboard"), null);
		display = (TextView) view.findViewById(ResourceUtil.getId(context, "password_keyboard_edit"));
		LinearLayout keyboard = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "password_keyboard_keyboard"));
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// A new row starts at indexes 0, 3, 6 and 9, giving four rows of three keys.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				keyboard.addView(row);
			}
			Button key = new Button(context);
			key.setText(KEYS[i]);
			key.setBackgroundResource(ResourceUtil.getDrawableId(context, "lock_password_kbkey"));
			key.setOnClickListener(this);
			// Zero width with weight 1 splits each row evenly among its three keys.
			row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public View getView() {
		return view;
	}

	public void setUnlockListener(UnlockListener listener) {
		this.listener = listener;
	}

	public void start() {
		input = "";
		display.setText(ResourceUtil.getStringId(context, "lock_password_hint"));
	}

	public void stop() {
		start();
	}

	/**
	 * Once the listener is dropped, a later match calls nothing.
	 */
	public void destroy() {
		listener = null;
	}

	@Override
	public void onClick(View v) {
		// Keys are told apart by their label text, so these comparisons must match the labels in
		// KEYS.
		String key = ((Button) v).getText().toString();
		if ("清空".equals(key))
			input = "";
		else if ("删除".equals(key))
			input = input.substring(0, Math.max(0, input.length() - 1));
		else
			input += key;
		// One dot per entered digit: input "12" shows two dots. Delete on empty input leaves it
		// empty.
		display.setText("●●●●".substring(0, input.length()));
		if (input.length() < 4)
			return;
		if (input.equals(WelcomeConfig.getInstance(context).getString("lock_password"))) {
			if (listener != null)
				listener.onDeciphering();
		} else {
			input = "";
			display.setText(ResourceUtil.getStringId(context, "lock_password_wrong"));
		}
	}
}
