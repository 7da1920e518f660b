/*
 * Turns a tap on one gallery page into an action for the group at position. The page is split into
 * three cells by the x coordinate that the touch listeners store in owner.touchX. The result calls
 * ScreenGroupAdapter.openDetail with a resource index, or openClass with the group's type name and
 * id.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceUtil;

final class GalleryItemClickListener
    implements AdapterView.OnItemClickListener
{

    GalleryItemClickListener(ScreenGroupAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int page, long id)
    {
        // Which of the three cells was touched, judged by the touch x position
        int cell;
        // The page is split into thirds of owner.itemWidth. With 900, an x below 300 is cell 0, an
        // x above 600 (300 shifted left once) is cell 2, and anything else is cell 1.
        if(owner.touchX < owner.itemWidth / 3)
            cell = 0;
        else
        if(owner.touchX > (owner.itemWidth / 3) << 1)
            cell = 2;
        else
            cell = 1;
        // On the last page, a visible first "more" cell means cell 0 opens index page * 3, cell 1
        // opens the class and cell 2 does nothing. Otherwise cells 0 and 1 open a resource and
        // cell 2 opens the class. Other pages give cell + page * 3, so page 2, cell 1 gives 7.
        if(page + 1 == parent.getCount())
            if(view.findViewById(ResourceUtil.getId(owner.getContext(), "content_combain_gallery_relativelayout_more")).getVisibility() == View.VISIBLE)
            {
                if(cell == 0)
                    ScreenGroupAdapter.openDetail(owner, page * 3, ((ScreenGroup)owner.getItem(position)).getTypeId());
                else
                if(cell == 1)
                    ScreenGroupAdapter.openClass(owner, position, ((ScreenGroup)owner.getItem(position)).getTypeName(), ((ScreenGroup)owner.getItem(position)).getTypeId());
            } else
            if(cell != 2)
                ScreenGroupAdapter.openDetail(owner, cell + page * 3, ((ScreenGroup)owner.getItem(position)).getTypeId());
            else
                ScreenGroupAdapter.openClass(owner, position, ((ScreenGroup)owner.getItem(position)).getTypeName(), ((ScreenGroup)owner.getItem(position)).getTypeId());
        else
            ScreenGroupAdapter.openDetail(owner, cell + page * 3, ((ScreenGroup)owner.getItem(position)).getTypeId());
    }

    private ScreenGroupAdapter owner;
    private final int position;
}
