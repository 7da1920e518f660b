/*
 * Delayed step of MemoryCleanTile that clears its busy flag, restores the idle icon and toasts the
 * change in available memory since the click.
 */
package com.fentalix.entrance.tiles;

import android.widget.Toast;

import com.fentalix.controler.tools.MemoryTool;
import com.fentalix.tool.ResourceUtil;

final class CleanToastTask implements Runnable {
	private MemoryCleanTile memoryTile;
	private final long startMemory;
	
	CleanToastTask(MemoryCleanTile tile, long startMem) {
		memoryTile = tile;
		startMemory = startMem;
	}
	
	@Override
	public final void run() {
        memoryTile.cleaning = false;
        memoryTile.iconView.setBackgroundResource(ResourceUtil.getDrawableId(memoryTile.appContext,"image_clean"));
        long afterMem = MemoryTool.getAvailableMemory();
        // The difference is divided by 1024 and then made positive: start 3072 and after 5120 give
        // 2048 / 1024 = 2.
        Toast.makeText(memoryTile.appContext, "清理了"+Long.toString(Math.abs((afterMem-startMemory)/1024))+"M内存" ,Toast.LENGTH_SHORT).show();
	}
}
