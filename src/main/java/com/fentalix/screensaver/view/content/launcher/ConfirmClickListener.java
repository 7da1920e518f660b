/*
 * Handler for the dialog's confirm button; it only forwards to saveSelectedHome, which saves and
 * dismisses only when a valid choice exists.
 */
package com.fentalix.screensaver.view.content.launcher;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener
{
	private LauncherDialog owner;
    ConfirmClickListener(LauncherDialog owner)
    {
    	this.owner = owner;
    }

    public final void onClick(View view)
    {
    	owner.saveSelectedHome();
    }
}
