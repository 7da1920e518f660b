package com.fentalix.entrance.tiles;

import com.fentalix.controler.tools.WifiStateListener;
import com.fentalix.tool.ResourceUtil;

/**
 * Forwards wifi events from WifiTool to the tile's icon.
 */
final class WifiTileListener implements WifiStateListener {
	private WifiTile wifiTile;
	
	WifiTileListener(WifiTile tile) {
		wifiTile = tile;
	}
	
	@Override
	public final void onLevelChanged(int RssiLevel) {
		wifiTile.setWifiIcon(wifiTile.iconView2, RssiLevel);
	}

	@Override
	public final void onConnectionChanged(boolean isConnecting) {
		if (!isConnecting) {
			// On disconnect, shows the level-0 image. A reconnect waits for onLevelChanged.
			wifiTile.iconView2.setBackgroundResource(ResourceUtil.getDrawableId(wifiTile.appContext, "image_wifi_5"));
		}
	}
}
