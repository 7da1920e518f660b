/*
 * Runs 1.5 seconds after an AppCleanTile click: clears the busy flag, restores the idle icon, and
 * toasts the kill count and freed memory reported by the Controller.
 */
package com.fentalix.entrance.tiles;

import android.text.format.Formatter;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

final class KillResultTask implements Runnable {
   private AppCleanTile cleanTile;
   
   KillResultTask(AppCleanTile tile) {
	   cleanTile = tile;
   }
   
    @Override
    public final void run() {
        cleanTile.cleaning = false;
        cleanTile.iconView.setBackgroundResource(ResourceUtil.getDrawableId(cleanTile.appContext,
                "image_clean"));
        int[] info = cleanTile.controller.getKillingProcessResult();
        String text = "";
        // A run within 10 seconds of the previous one reports 0 apps and 0 memory; lastCleanTime
        // is reset on every run, so runs at 0 s, 8 s and 16 s show real, zero, zero.
        if (cleanTile.lastCleanTime != -1
                && (System.currentTimeMillis() - cleanTile.lastCleanTime) <= 10000) {
            info[0] = 0;
            info[1] = 0;
            text = "清理应用" + info[0] + "个 内存"
                    + Formatter.formatFileSize(cleanTile.appContext, info[1]);
        } else {
            if (info[0] == 0 && info[1] == 0) {
                text = "请先清理内存";
            } else {
                text = "清理应用" + info[0] + "个 内存"
                        + Formatter.formatFileSize(cleanTile.appContext, info[1]);
            }
        }
        cleanTile.lastCleanTime = System.currentTimeMillis();
        Toast.makeText(cleanTile.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
