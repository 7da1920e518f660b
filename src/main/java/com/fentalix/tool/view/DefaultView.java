/*
 * Builds a horizontal bar of tiles in a fixed order: Wi-Fi, mobile data, light, memory clean and
 * app clean, then one jump tile per entry in EntryManager slot "10", then whichever of the two ad
 * tiles are not empty. Every tile gets an equal share of the width and the same 48dp height.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.tiles.AppCleanTile;
import com.fentalix.entrance.tiles.JumpTile;
import com.fentalix.entrance.tiles.LightTile;
import com.fentalix.entrance.tiles.MemoryCleanTile;
import com.fentalix.entrance.tiles.MobileDataTile;
import com.fentalix.entrance.tiles.WifiTile;
import com.fentalix.entrance.tiles.ad.AdSdkTile;
import com.fentalix.entrance.tiles.ad.AdTileBase;
import com.fentalix.entrance.tiles.ad.AdViewTile;

/**
 * 快捷栏：一排磁贴（WIFI、移动数据、手电筒、内存清理、程序清理、跳转入口、广告）
 */
public class DefaultView extends LinearLayout {
	/** 快捷栏在 entries.txt 中的位置 */
	private static final String SLOT = "10";

	public DefaultView(Context context) {
		super(context);
		// Alpha 0x99 out of 0xFF gives a translucent black behind the tiles.
		setBackgroundColor(0x99000000);
		addTile(new WifiTile(context));
		addTile(new MobileDataTile(context));
		addTile(new LightTile(context));
		addTile(new MemoryCleanTile(context));
		addTile(new AppCleanTile(context));
		List entries = EntryManager.getInstance(context).getEntries(SLOT, -1);
		for (int i = 0; i < entries.size(); i++)
			addTile(new JumpTile(context, (Entry) entries.get(i)));
		// Ad tiles that report themselves empty are left out.
		AdTileBase[] ads = { new AdSdkTile(context), new AdViewTile(context) };
		for (AdTileBase ad : ads)
			if (!ad.isEmpty())
				addTile(ad);
	}

	private void addTile(View tile) {
		// 48dp converted to pixels, with margins of a sixth: at density 2.0 that is 96 px tall
		// with 16 px on each side.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(0, size, 1);
		params.setMargins(size / 6, size / 6, size / 6, size / 6);
		addView(tile, params);
	}
}
