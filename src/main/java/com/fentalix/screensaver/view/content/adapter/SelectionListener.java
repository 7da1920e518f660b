/*
 * Stores in owner.selections, keyed by the group position, the gallery page last selected. Each
 * selection overwrites the previous one, and clearing the selection keeps the stored page.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.AdapterView;

final class SelectionListener
    implements AdapterView.OnItemSelectedListener
{

    SelectionListener(ScreenGroupAdapter owner, int position)
    {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int page, long id)
    {
        owner.selections.put(position, page);
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }

    private ScreenGroupAdapter owner;
    private final int position;
}
