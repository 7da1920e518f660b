package com.fentalix.screensaver.view.saver.module.sms;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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
	private final TextView countText;
	private final Uri uri;
	private final String selection;
	private final String[] selectionArgs;
	private final Intent unlockIntent;
	private final ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			update();
		}
	};

	protected CountModule(Context context, String name, Uri uri, String selection, String[] selectionArgs, Intent unlockIntent) {
		super(context);
		addView(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_module_" + name), null),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		image = (ImageView) findViewById(ResourceUtil.getId(context, "module_" + name + "_img"));
		countText = (TextView) findViewById(ResourceUtil.getId(context, "module_" + name + "_circle_txt"));
		this.uri = uri;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.unlockIntent = unlockIntent;
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		image.setImageBitmap(getBitmap(state.index));
		getContext().getContentResolver().registerContentObserver(uri, true, observer);
		update();
	}

	private void update() {
		int count = 0;
		try {
			Cursor cursor = getContext().getContentResolver().query(uri, null, selection, selectionArgs, null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			// 没有提供者或没有读取权限时为0
		}
		countText.setText(String.valueOf(count));
		countText.setVisibility(count > 0 ? VISIBLE : GONE);
	}

	@Override
	public void refreshTextSize() {
		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() / 3);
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
		return unlockIntent;
	}

	@Override
	public void reset() {
		getContext().getContentResolver().unregisterContentObserver(observer);
	}
}
