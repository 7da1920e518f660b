package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.AdapterView;

final class SelectionListener
    implements AdapterView.OnItemSelectedListener
{

    SelectionListener(ScreenGroupAdapter screengroupadapter, int i)
    {
        position = i;
        owner = screengroupadapter;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // Remembers the selected gallery page for each group row, keyed by row position.
        owner.selections.put(position, i);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    private ScreenGroupAdapter owner;
    private final int position;
}
