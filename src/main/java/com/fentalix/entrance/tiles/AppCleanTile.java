/*
 * Runs a process kill through the Controller on click, shows a busy icon, and 1.5 seconds later
 * lets KillResultTask restore the icon and toast the kill count; a long press opens the
 * Controller's whitelist screen. KillResultTask reads and resets this tile's package-private
 * fields.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;

import com.lenovo.safespeed.Controller;
import com.fentalix.tool.ResourceUtil;

/**
 * 程序清理
 *
 */
public final class AppCleanTile extends BaseTile {
    boolean cleaning = false;
    ImageView iconView = getIconView();
    Context appContext;
    Controller controller;
    long lastCleanTime;

    public AppCleanTile(Context context) {
        super(context);
    }

    @Override
    protected final void init(Context context) {
        appContext = context;
        controller = new Controller(appContext);
        controller.init();
        // -1 means no result has been shown yet; KillResultTask then stores the time of each
        // result it shows.
        lastCleanTime = -1;
    }

    @Override
    protected final void updateIcon(ImageView iconView) {
        iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_clean"));
    }

    @Override
    protected final void onTileClick() {
        if (!cleaning) {
            iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext,
                    "image_clean_ing"));
            controller.killProcess();
            cleaning = true;
            iconView.postDelayed(new KillResultTask(this), 1500);
        }
    }

    @Override
    protected final void onLongPress() {
        controller.enterWhitelistActivity();
    }

    @Override
    protected final void release() {
    }
}
