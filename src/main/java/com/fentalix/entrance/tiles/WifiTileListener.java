/*
 * Forwards WifiTool callbacks to a WifiTile: level changes go through setWifiIcon, a lost
 * connection shows image_wifi_5, the same icon as level 0, and a restored connection leaves the
 * icon as it is.
 */
package com.fentalix.entrance.tiles;

import com.fentalix.controler.tools.WifiStateListener;
import com.fentalix.tool.ResourceUtil;

final class WifiTileListener implements WifiStateListener {
	private WifiTile wifiTile;
	
	WifiTileListener(WifiTile tile) {
		wifiTile = tile;
	}
	
	@Override
	public final void onLevelChanged(int rssiLevel) {
		wifiTile.setWifiIcon(wifiTile.iconView, rssiLevel);
	}

	@Override
	public final void onConnectionChanged(boolean isConnected) {
		if (!isConnected) {
			wifiTile.iconView.setBackgroundResource(ResourceUtil.getDrawableId(wifiTile.appContext, "image_wifi_5"));
		}
	}
}
