/*
 * Base for helper tiles: a LinearLayout holding one full-size ImageView whose clicks go through
 * TileClickListener and long presses through TileLongClickListener to the subclass hooks
 * onTileClick and onLongPress. The constructor calls init, then builds the icon and calls
 * updateIcon; detaching from the window calls release.
 */
package com.fentalix.entrance.tiles;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 小助手磁贴基类
 *
 */
public abstract class BaseTile extends LinearLayout {
    long lastClickTime;
    Context context;
    private ImageView iconView;
    private LinearLayout container;

    public BaseTile(Context context) {
        super(context);
        this.context = context;
        // Runs before the subclass's own field initializers, so a field set in init must have no
        // initializer or it is overwritten; iconView is still null at this point.
        init(context);
        container = this;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        iconView = new ImageView(this.context);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(iconView);

        // 点击监听器
        lastClickTime = System.currentTimeMillis();
        iconView.setOnClickListener(new TileClickListener(this));
        // 长按监听器
        iconView.setOnLongClickListener(new TileLongClickListener(this));
        updateIcon(iconView);
    }

    // 获取图标
    protected final ImageView getIconView() {
        return iconView;
    }

    protected abstract void init(Context context);

    protected abstract void updateIcon(ImageView iconView);

    protected abstract void onTileClick();

    protected abstract void onLongPress();

    protected abstract void release();

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
