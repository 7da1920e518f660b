package com.fentalix.screensaver.view.content.adapter;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener
    implements View.OnTouchListener
{


    GalleryTouchListener(ScreenGroupAdapter screengroupadapter, ItemHolder itemholder)
    {
        owner = screengroupadapter;
        holder = itemholder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean flag;
        // Down also records the touch x for GalleryItemClickListener; every branch returns false
        // so the gallery still handles the event.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            owner.listHeight = (int)motionevent.getX();
            holder.touching = true;
            flag = false;
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_MOVE)
        {
            holder.touching = true;
            flag = false;
        } else
        {
            boolean flag2;
            // Touching clears only on ACTION_UP, then a refresh is queued; other actions such as
            // cancel leave it unchanged.
            if(motionevent.getAction() == MotionEvent.ACTION_UP)
            {
                holder.touching = false;
                owner.queueRefresh(holder);
                flag2 = false;
            } else
            {
                flag2 = false;
            }
            flag = flag2;
        }
        return flag;
    }

    private final ItemHolder holder;
    private ScreenGroupAdapter owner;
}
