/*
 * Click handler for a whole launcher row: checks the row's first child, its radio button, stores
 * the row id as the owner's selectedIndex and unchecks the buttons of every row with a different
 * id.
 */
package com.fentalix.screensaver.view.content.launcher;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.SettingsRadioButton;

final class RowClickListener implements android.view.View.OnClickListener
{
	private LauncherDialog owner;
	private final LinearLayout row;
    RowClickListener(LauncherDialog owner,LinearLayout row)
    {
    	this.owner = owner;
        this.row = row;
    }

    public final void onClick(View view)
    {
        ((SettingsRadioButton)row.getChildAt(0)).setChecked(true);
        // The row id equals the resolvedApps index, the same value CheckedItemClickListener
        // stores.
        owner.selectedIndex = row.getId();
        for(int i = 0; i < owner.radioGroup.getChildCount(); i++)
            if(((LinearLayout)owner.radioGroup.getChildAt(i)).getId() != row.getId())
                ((SettingsRadioButton)((LinearLayout)owner.radioGroup.getChildAt(i)).getChildAt(0)).setChecked(false);

    }
}
