/*
 * Tracks touches on one group's gallery. Down stores the x coordinate on the owner for
 * GalleryItemClickListener and marks the holder as touching, and move keeps that mark. Up clears
 * the mark and calls owner.queueRefresh with the holder.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener
    implements View.OnTouchListener
{


    GalleryTouchListener(ScreenGroupAdapter owner, ItemHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            owner.touchX = (int)event.getX();
            holder.touching = true;
        } else
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            holder.touching = true;
        } else
        {
            // Any other action, cancel included, leaves touching as it was.
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                holder.touching = false;
                owner.queueRefresh(holder);
            }
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }

    private final ItemHolder holder;
    private ScreenGroupAdapter owner;
}
