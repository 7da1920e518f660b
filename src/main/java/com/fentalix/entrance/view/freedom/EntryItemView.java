/*
 * Turns one Entry into a clickable item view whose icon and label come from the activity its
 * Intent resolves to, and launches that Intent on click. The hidden flag is set when nothing
 * resolves. Check it before calling createView, because the view reads its icon and label from the
 * resolved info.
 */
package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ResourceUtil;

/**
 * 入口的弹出视图：图标和名称取自入口要打开的应用，点击打开它；打不开的入口隐藏
 */
public class EntryItemView implements View.OnClickListener {
	public boolean hidden;
	private final Context context;
	private final Entry entry;
	private final String layout;
	private final ResolveInfo info;

	public EntryItemView(Context context, Entry entry, String layout) {
		this.context = context;
		this.entry = entry;
		this.layout = layout;
		// Resolution happens once, here. An app installed or removed later does not change hidden
		// or info.
		this.info = context.getPackageManager().resolveActivity(entry.getIntent(), 0);
		this.hidden = info == null;
	}

	public View createView() {
		PackageManager pm = context.getPackageManager();
		// The layout and its two child views are looked up by resource name. Inflating with a null
		// parent means the layout parameters of the root are not applied.
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, layout), null);
		((ImageView) view.findViewById(ResourceUtil.getViewId(context, "entrance_item_image"))).setImageDrawable(info.loadIcon(pm));
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "entrance_item_text"))).setText(info.loadLabel(pm));
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		context.startActivity(entry.getIntent());
	}
}
