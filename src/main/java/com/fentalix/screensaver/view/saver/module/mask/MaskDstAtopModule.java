package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstAtopModule extends MaskModule {

	public MaskDstAtopModule(Context context) {
		super(context, PorterDuff.Mode.DST_ATOP);
	}
}
