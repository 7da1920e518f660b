/*
 * Tile that launches the activity described by an Entry on click and does nothing on long press or
 * release.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ResourceUtil;

/**
 * 跳转磁贴，点击该磁贴后，将进入相应的Activity
 *
 */
public final class JumpTile extends BaseTile {
	private Entry entry;
	private Context appContext;
	
	public JumpTile(Context context, Entry entry) {
		super(context);
		// Set only after the BaseTile constructor has already run init and updateIcon, so neither
		// of them may use entry.
		this.entry = entry;
	}

	@Override
	protected final void init(Context context) {
		appContext = context;
	}

	@Override
	protected final void updateIcon(ImageView iconView) {
		iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_jump"));
	}

	@Override
	protected final void onTileClick() {
		Intent intent = new Intent(entry.getIntent());
		// Lets startActivity work when appContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		
	}
}
