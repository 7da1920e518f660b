package com.fentalix.screensaver.view.saver.module.battery;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;

/**
 * 竖向电池，电量条从下往上
 */
public class BatteryVerticalModule extends BatteryHorizontalModule {

	public BatteryVerticalModule(Context context) {
		super(context);
		gravity = Gravity.BOTTOM;
		orientation = ClipDrawable.VERTICAL;
	}
}
