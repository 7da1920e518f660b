/*
 * Flashlight switch tile: its icon shows LightTool's on or off state at construction, and each
 * click flips the light and the icon together.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.LightTool;
import com.fentalix.tool.ResourceUtil;

/**
 * 手电筒 
 *
 */
public final class LightTile extends BaseTile {
	/**
	 * Assigned after the BaseTile constructor has finished, so updateIcon relies on its parameter
	 * while clicks use this reference.
	 */
	private ImageView iconView = getIconView();
	private Context appContext;
	private LightTool lightTool;
	
	public LightTile(Context context) {
		super(context);
	}

	@Override
	protected final void init(Context context) {
	    appContext = context;
		lightTool = new LightTool();
	}

	@Override
	protected final void updateIcon(ImageView iconView) {
		if(lightTool.isOn()) {
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_light_open"));
		}else {
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_light_close"));
		}

	}

	@Override
	protected final void onTileClick() {
		// The state is read from LightTool on every click, so the toggle always starts from its
		// current answer.
		if (lightTool.isOn()) {
			lightTool.turnOff();
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_light_close"));			
		} else {
			lightTool.turnOn();
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_light_open"));			
		}
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		lightTool = null;
	}
}
