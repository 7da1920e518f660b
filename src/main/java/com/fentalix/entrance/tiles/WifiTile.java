/*
 * Wi-Fi tile: after init creates the WifiTool, the constructor registers a WifiTileListener so
 * later level and connection changes redraw the icon through setWifiIcon. A click turns Wi-Fi on
 * when the level reads 0 and off otherwise; release hands cleanup to WifiTool.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.WifiTool;
import com.fentalix.tool.ResourceUtil;

/**
 * WIFI磁贴
 *
 */
public final class WifiTile extends BaseTile {
	private WifiTool wifiTool;
	ImageView iconView = getIconView();
	Context appContext;

	public WifiTile(Context context) {
		super(context);
		// Runs after the BaseTile constructor, where init created wifiTool; wifiTool has no
		// initializer, so that value survives.
		wifiTool.setListener(new WifiTileListener(this));
	}
	
	/**
	 * Maps a level to a drawable: -1 to image_wifi_6, 0 to image_wifi_5, 1 to 4 to the same
	 * number, anything else to image_wifi_4; e.g. 7 shows image_wifi_4.
	 */
	final void setWifiIcon(ImageView iconView, int rssiLevel) {
		switch (rssiLevel) {
		case -1:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_6"));
			break;
		case 0:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_5"));
			break;
		case 1:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_1"));
			break;
		case 2:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_2"));
			break;
		case 3:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_3"));
			break;
		case 4:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_4"));
			break;
		default:
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_4"));
			break;
		}
	}	
	
	@Override
	protected final void init(Context context) {
		appContext = context;
		wifiTool = new WifiTool(context);
	}

	@Override
	protected final void updateIcon(ImageView iconView) {
		int level = wifiTool.getLevel();
		setWifiIcon(iconView, level);
	}

	@Override
	protected final void onTileClick() {
		int level = wifiTool.getLevel();
		if (level == 0) {
			wifiTool.openWifi();
			iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_wifi_6"));
		}else{
			wifiTool.closeWifi();
		}
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		wifiTool.release();
	}
}
