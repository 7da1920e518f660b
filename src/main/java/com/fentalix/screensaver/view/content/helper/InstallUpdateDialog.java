/*
 * Two-button update dialog. The positive button asks ResourceManager to install the package named
 * "launcher.apk" and then closes the dialog, while the negative button only closes it.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.view.tools.view.BaseDialog;

final class InstallUpdateDialog extends BaseDialog {

    private final Context appContext;


    InstallUpdateDialog(Context context, String title, String message, String positiveStr, String negativeStr, Context appContext) {
        super(context, title, message, positiveStr, negativeStr);
        this.appContext = appContext;
    }

    @Override
    public final void negativeEvent() {
        dismissDialog();
    }

    @Override
    public final void positiveEvent() {
        ResourceManager.getInstance(appContext).installApk("launcher.apk");
        dismissDialog();
    }

}
