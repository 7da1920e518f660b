/*
 * Rating prompt whose two buttons update the launch counter stored under "open_screensaver_time"
 * in the preferences passed in by the caller.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.view.tools.view.BaseDialog;
import com.fentalix.weather.weatherIf.ActionHelper;

final class EvaluateDialog extends BaseDialog {

    private final Context appContext;
    private final SharedPreferences prefs;
    private final int openTimes;

    EvaluateDialog(Context context, String title, String message, String positiveStr, String negativeStr,
    		Context appContext, SharedPreferences prefs, int openTimes) {
        super(context, title, message, positiveStr, negativeStr);
        this.appContext = appContext;
        this.prefs = prefs;
        this.openTimes = openTimes;
    }

    @Override
    public final void negativeEvent() {
    	dismissDialog();
    	SharedPreferences.Editor editor = prefs.edit();
    	// Declining adds one, so the count moves off the multiple of 7 that triggered the prompt.
    	// For example, 14 becomes 15, and the prompt can show again at 21.
    	editor.putInt("open_screensaver_time", openTimes + 1);
    	editor.commit();
    }

    @Override
    public final void positiveEvent() {
    	ActionHelper.openEvaluatePage(appContext);
		dismissDialog();
		SharedPreferences.Editor editor = prefs.edit();
		// A value of 50 fails the check in FileCache.checkStartupDialog, because it is not a
		// multiple of 7. Any value above 50 fails that check's upper bound.
		editor.putInt("open_screensaver_time", 50);
		editor.commit();
    }

}
