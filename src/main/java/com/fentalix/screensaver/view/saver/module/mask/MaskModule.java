package com.fentalix.screensaver.view.saver.module.mask;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.screensaver.view.saver.module.ImageModule;

/**
 * 遮罩：模块图片以给定的PorterDuff模式与下面已画的内容合成
 */
public class MaskModule extends ImageModule {

	protected MaskModule(Context context, PorterDuff.Mode mode) {
		super(context);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(mode));
		setLayerType(LAYER_TYPE_HARDWARE, paint);
	}
}
