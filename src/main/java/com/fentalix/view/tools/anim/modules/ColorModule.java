/*
 * Fills its rect with the single colour read from the color attribute.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;

import org.xmlpull.v1.XmlPullParser;

/**
 * 纯色块，属性color（如#FF000000）
 */
public class ColorModule extends AnimModule {
	private Paint paint = new Paint();

	public ColorModule(AnimContext animContext, AnimParent parent, XmlPullParser parser) {
		super(animContext, parent, parser);
		// Color.parseColor throws IllegalArgumentException for a value it cannot read, so a bad
		// color fails construction.
		paint.setColor(Color.parseColor(parser.getAttributeValue(null, "color")));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(rect, paint);
	}
}
