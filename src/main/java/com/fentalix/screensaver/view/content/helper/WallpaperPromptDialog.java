/*
 * Prompt that FileCache.checkStartupDialog shows after an abnormal exit. It offers to open
 * SetWallpaperActivity, and its don't-show-again box turns this prompt off for later launches.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.view.content.activity.SetWallpaperActivity;
import com.fentalix.view.tools.view.MultiButtonDialog;

final class WallpaperPromptDialog extends MultiButtonDialog {

    private final Context appContext;
    
    WallpaperPromptDialog(
    		Context context, 
    		String title, 
    		String message, 
    		String positiveStr,
    		String negativeStr,
    		String neutralStr,
    		Context appContext) {

        super(context, title, message, positiveStr, negativeStr, neutralStr);
        this.appContext = appContext;
    }

    @Override
    public final void positiveEvent() {
    	Intent wallpaperIntent = new Intent(appContext, SetWallpaperActivity.class);
		appContext.startActivity(wallpaperIntent);
		dismissDialog();
    }

    @Override
    public final void negativeEvent() {
    	dismissDialog();
    }

	@Override
    public final void checkedEvent(boolean isDontShowAgain) {
        // Only a ticked box writes anything. Setting "nomorecheck" makes the startup check skip
        // this dialog from then on, and an unticked box never resets a value that is already true.
        if (isDontShowAgain) {
        	SharedPreferences loadCheckPrefs = appContext.getSharedPreferences("normalLoadCheck",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = loadCheckPrefs.edit();
			editor.putBoolean("nomorecheck", true);
			editor.commit();
		}
    }

}
