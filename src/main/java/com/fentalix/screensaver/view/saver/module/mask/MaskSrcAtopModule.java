package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskSrcAtopModule extends MaskModule {

	public MaskSrcAtopModule(Context context) {
		super(context, PorterDuff.Mode.SRC_ATOP);
	}
}
