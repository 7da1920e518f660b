/*
 * A text module that calls loadFont with an empty name when constructed.
 */
package com.fentalix.screensaver.view.saver.module.text;

import android.content.Context;

public class SimpleTextModule extends BaseTextModule {
    public SimpleTextModule(Context context) {
        super(context);
        loadFont("");
    }
}
