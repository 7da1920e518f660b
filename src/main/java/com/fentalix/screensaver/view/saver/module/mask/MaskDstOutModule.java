package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstOutModule extends MaskModule {

	public MaskDstOutModule(Context context) {
		super(context, PorterDuff.Mode.DST_OUT);
	}
}
