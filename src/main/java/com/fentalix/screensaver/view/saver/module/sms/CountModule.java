package com.fentalix.screensaver.view.saver.module.sms;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ModuleView;
import com.fentalix.tool.ResourceUtil;

/**
 * 图标加角标数目，数目为内容提供者中符合条件的行数，内容变化时重数；拖到这里解锁并打开对应应用
 */
public class CountModule extends ModuleView {
	private final ImageView image;
	private final TextView count;
	private final Uri uri;
	private final String selection;
	private final String[] args;
	private final Intent intent;
	private final ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			update();
		}
	};

	protected CountModule(Context context, String name, Uri uri, String selection, String[] args, Intent intent) {
		super(context);
		addView(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_module_" + name), null),
				new LinearLayout.LayoutParams(-1, -1));
		image = (ImageView) findViewById(ResourceUtil.getId(context, "module_" + name + "_img"));
		count = (TextView) findViewById(ResourceUtil.getId(context, "module_" + name + "_circle_txt"));
		this.uri = uri;
		this.selection = selection;
		this.args = args;
		this.intent = intent;
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		image.setImageBitmap(getBitmap(state.index));
		getContext().getContentResolver().registerContentObserver(uri, true, observer);
		update();
	}

	private void update() {
		int n = 0;
		try {
			Cursor cursor = getContext().getContentResolver().query(uri, null, selection, args, null);
			n = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			// 没有提供者或没有读取权限时为0
		}
		count.setText(String.valueOf(n));
		count.setVisibility(n > 0 ? VISIBLE : GONE);
	}

	@Override
	public void refreshTextSize() {
		count.setTextSize(0, getTextSize() / 3);
	}

	@Override
	public void refreshColor() {
		image.setImageAlpha(getAlphaValue());
	}

	@Override
	public boolean isUnlockTarget() {
		return true;
	}

	@Override
	public Intent getUnlockIntent() {
		return intent;
	}

	@Override
	public void reset() {
		getContext().getContentResolver().unregisterContentObserver(observer);
	}
}
