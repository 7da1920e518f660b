/*
 * Mobile data switch tile: the icon shows MobileDataTool's enabled state at construction, and each
 * click disables or enables data and sets the icon matching the action taken.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.tool.ResourceUtil;

/**
 * gprs
 *
 */
public final class MobileDataTile extends BaseTile{
	/**
	 * Assigned after the BaseTile constructor has run init and updateIcon; clicks use this
	 * reference.
	 */
	private ImageView iconView = getIconView();
	private Context appContext;
	private MobileDataTool mobileDataTool;
	
	public MobileDataTile(Context context) {
		super(context);
	}

	@Override
	protected final void init(Context context) {
		appContext = context;
		mobileDataTool = new MobileDataTool(context);
	}

	@Override
	protected final void updateIcon(ImageView iconView) {
		if(mobileDataTool.isEnabled()){
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_gprs_open"));
		}else{
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_gprs_close"));
		}

	}

	@Override
	protected final void onTileClick() {
		// Reads the state fresh on each click, then takes the opposite action.
		if(mobileDataTool.isEnabled()){
			mobileDataTool.disable();
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_gprs_close"));
		}else{
			mobileDataTool.enable();	
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_gprs_open"));
		}
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		mobileDataTool = null;
	}
}
