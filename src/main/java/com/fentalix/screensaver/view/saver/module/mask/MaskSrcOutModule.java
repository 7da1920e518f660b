package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskSrcOutModule extends MaskModule {

	public MaskSrcOutModule(Context context) {
		super(context, PorterDuff.Mode.SRC_OUT);
	}
}
