package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstInModule extends MaskModule {

	public MaskDstInModule(Context context) {
		super(context, PorterDuff.Mode.DST_IN);
	}
}
