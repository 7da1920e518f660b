package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.view.content.activity.SetWallpaperActivity;
import com.fentalix.view.tools.view.MultiButtonDialog;

/**
 * Offers to set a wallpaper after an abnormal exit, with a "do not show again" check box.
 */
final class WallpaperPromptDialog extends MultiButtonDialog {

    private final Context context;
    
    WallpaperPromptDialog(
    		Context context, 
    		String title, 
    		String message, 
    		String positiveStr,
    		String negaiveStr,
    		String neutralStr,
    		Context appContext) {

        super(context, title, message, positiveStr, negaiveStr, neutralStr);
        this.context = appContext;
    }

    @Override
    public final void positiveEvent() {
    	// Started from the application context, which has no task of its own. This may need
    	// FLAG_ACTIVITY_NEW_TASK on some platform versions.
    	Intent wallpaperIntent = new Intent(context, SetWallpaperActivity.class);
		context.startActivity(wallpaperIntent);
		dismissDialog();
    }

    @Override
    public final void negativeEvent() {
    	dismissDialog();
    }

	@Override
    public final void checkedEvent(boolean isDontShowAgain) {
        // Sets the same flag checkStartupDialog reads. Once set, the exception-exit check is
        // skipped for good.
        if (isDontShowAgain) {
        	SharedPreferences launcherLoadInfo = context.getSharedPreferences("normalLoadCheck",Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = launcherLoadInfo.edit();
			ed.putBoolean("nomorecheck", true);
			ed.commit();
		}
    }

}
