package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceUtil;

final class GalleryItemClickListener
    implements AdapterView.OnItemClickListener
{

    GalleryItemClickListener(ScreenGroupAdapter screengroupadapter, int i)
    {
        owner = screengroupadapter;
        position = i;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Which of the three cells was touched, judged by the touch x position
        int j;
        // The x value from the last touch picks the cell: below a third of itemWidth is cell 0,
        // above two thirds is cell 2.
        if(owner.listHeight < owner.itemWidth / 3)
            j = 0;
        else
        if(owner.listHeight > (owner.itemWidth / 3) << 1)
            j = 2;
        else
            j = 1;
        // On the last page, a visible "more" cell means only one resource is shown: cell 0 opens
        // it and cell 1 opens the dialog. Otherwise cell 2 is the "more" cell.
        if(i + 1 == adapterview.getCount())
            if(((RelativeLayout)view.findViewById(ResourceUtil.getId(owner.getContext(), "content_combain_gallery_relativelayout_more"))).getVisibility() == View.VISIBLE)
            {
                if(j == 0)
                    ScreenGroupAdapter.openDetail(owner, i * 3, ((ScreenGroup)owner.getItem(position)).getTypeId());
                else
                if(j == 1)
                    ScreenGroupAdapter.openClass(owner, position, ((ScreenGroup)owner.getItem(position)).getTypeName(), ((ScreenGroup)owner.getItem(position)).getTypeId());
            } else
            if(j != 2)
                ScreenGroupAdapter.openDetail(owner, j + i * 3, ((ScreenGroup)owner.getItem(position)).getTypeId());
            else
                ScreenGroupAdapter.openClass(owner, position, ((ScreenGroup)owner.getItem(position)).getTypeName(), ((ScreenGroup)owner.getItem(position)).getTypeId());
        else
            ScreenGroupAdapter.openDetail(owner, j + i * 3, ((ScreenGroup)owner.getItem(position)).getTypeId());
    }

    private ScreenGroupAdapter owner;
    private final int position;
}
