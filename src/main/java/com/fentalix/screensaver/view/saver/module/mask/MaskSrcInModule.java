package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskSrcInModule extends MaskModule {

	public MaskSrcInModule(Context context) {
		super(context, PorterDuff.Mode.SRC_IN);
	}
}
