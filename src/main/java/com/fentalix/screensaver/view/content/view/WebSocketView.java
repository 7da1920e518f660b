/*
 * Builds a centered, vertical retry page in code, with a message above a refresh button. The view
 * itself is the button's click listener and answers a click by broadcasting a refresh intent.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/**
 * 网络不好时的重试页，刷新时发出 screen_web_socket_refresh，值为布局里的 android:tag（没有时为壁纸页的 "-10"）
 */
public class WebSocketView extends LinearLayout implements View.OnClickListener {

	public WebSocketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView message = new TextView(context);
		message.setText(ResourceUtil.getStringId(context, "content_web_poor_network_signal"));
		addView(message, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Button refresh = new Button(context);
		refresh.setText(ResourceUtil.getStringId(context, "content_web_refresh"));
		refresh.setOnClickListener(this);
		addView(refresh, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("screen_web_socket_refresh");
		// getTag returns the android:tag set in the layout XML and is cast to String; without a
		// tag, "-10" is sent.
		intent.putExtra("value", getTag() != null ? (String) getTag() : "-10");
		// This is a plain broadcast, so whichever receiver registered for this action decides what
		// to reload.
		getContext().sendBroadcast(intent);
	}
}
