package com.fentalix.screensaver.view.content.helper;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.view.tools.view.BaseDialog;

final class InstallUpdateDialog extends BaseDialog {

    private final Context context;


    InstallUpdateDialog(Context context, String title, String message, String positiveStr, String negaiveStr, Context appContext) {
        super(context, title, message, positiveStr, negaiveStr);
        // The app context is kept apart from the dialog's own context because it is used to
        // install after the dialog closes.
        this.context = appContext;
    }

    @Override
    public final void negativeEvent() {
        dississ();
    }

    @Override
    public final void positionEvent() {
        // Installs the APK named launcher.apk through ResourceManager, then closes the dialog.
        ResourceManager.getInstance(context).installApk("launcher.apk");
        dississ();
    }

}
