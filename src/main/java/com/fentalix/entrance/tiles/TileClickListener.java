/*
 * Timing also counts from tile creation: built at 0 ms, a click at 1000 is dropped, one at 1600
 * runs and restarts the window.
 */
package com.fentalix.entrance.tiles;

import android.view.View;

/**
 * 点击事件监听器，与上次点击间隔不足1500毫秒的点击将被忽略
 *
 */
final class TileClickListener implements View.OnClickListener {
	private BaseTile tile;
	TileClickListener(BaseTile tile) {
		this.tile = tile;
	}
	
	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - tile.lastClickTime >= 1500) {
			tile.onTileClick(); // 让子类实现
			tile.lastClickTime = now;
		}
	}
}
