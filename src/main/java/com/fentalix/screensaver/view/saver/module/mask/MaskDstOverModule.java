package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstOverModule extends MaskModule {

	public MaskDstOverModule(Context context) {
		super(context, PorterDuff.Mode.DST_OVER);
	}
}
