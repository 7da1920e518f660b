/*
 * Shares a recommendation text built from three string resources with one target app through the
 * system chooser. The public constructor fixes the target package, while the package-private one
 * accepts any package. share is static so other listeners in this package can reuse the chooser
 * step.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentalix.tool.ResourceUtil;

/**
 * 把推荐本应用的文字分享给微信好友
 */
public class MicroChannelShareListener implements View.OnClickListener {
	private final Context context;
	private final Activity activity;
	private final String target;

	public MicroChannelShareListener(Context context, Activity activity) {
		this(context, activity, "com.tencent.mm");
	}

	MicroChannelShareListener(Context context, Activity activity, String target) {
		this.context = context;
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		// Resources are looked up by name at click time, and the text is prefix, app name and
		// suffix joined with no separator.
		String text = context.getString(ResourceUtil.getStringId(context, "enjoy_project_prefix"))
				+ context.getString(ResourceUtil.getStringId(context, "app_name"))
				+ context.getString(ResourceUtil.getStringId(context, "enjoy_project_suffix"));
		// setPackage limits the send intent to the target app alone.
		share(activity, new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(target)
				.putExtra(Intent.EXTRA_TEXT, text));
	}

	/** 经系统分享选择框发出 */
	static void share(Activity activity, Intent intent) {
		activity.startActivity(Intent.createChooser(intent,
				activity.getString(ResourceUtil.getStringId(activity, "enjoy_project_title"))));
	}
}
