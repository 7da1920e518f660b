package com.fentalix.entrance.tiles;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

final class TileLongClickListener implements View.OnLongClickListener {
	private BaseTile tile;
	
	TileLongClickListener(BaseTile tile) {
		this.tile = tile;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// 震动100ms
		((Vibrator) (tile.context.getSystemService(Context.VIBRATOR_SERVICE))).vibrate(100);
		
		// 让子类实现长按事件
		tile.onLongPress();  
		// The long click is consumed, so the tile's click does not follow it.
		return true;
	}
}
