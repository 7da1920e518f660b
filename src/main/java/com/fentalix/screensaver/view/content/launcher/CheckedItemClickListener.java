/*
 * Click handler for a launcher row's radio button that makes it the only checked one in the owning
 * LauncherDialog and stores its id there as the selected index.
 */
package com.fentalix.screensaver.view.content.launcher;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.SettingsRadioButton;

final class CheckedItemClickListener implements android.view.View.OnClickListener
{
	private LauncherDialog owner;
	private final SettingsRadioButton radioButton;
    CheckedItemClickListener(LauncherDialog owner,SettingsRadioButton radioButton)
    {
    	this.owner = owner;
        this.radioButton = radioButton;
    }

    public final void onClick(View view)
    {
    	radioButton.setChecked(true);
        owner.selectedIndex = radioButton.getId();
        // Rows are LinearLayouts whose first child is the radio button, and button and row share
        // the resolvedApps index as id, so an id mismatch marks a row to clear.
        for(int i = 0; i < owner.radioGroup.getChildCount(); i++)
            if(((LinearLayout)owner.radioGroup.getChildAt(i)).getChildAt(0).getId() != radioButton.getId())
                ((SettingsRadioButton)((LinearLayout)owner.radioGroup.getChildAt(i)).getChildAt(0)).setChecked(false);

    }
}
