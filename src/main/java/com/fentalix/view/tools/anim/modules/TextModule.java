/*
 * Draws one line of text from the text attribute at rect's top-left, with optional colour and
 * size.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;

import org.xmlpull.v1.XmlPullParser;

/**
 * 文字，属性text、color（默认黑色）、size（默认24）
 */
public class TextModule extends AnimModule {
	private String text;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextModule(AnimContext animContext, AnimParent parent, XmlPullParser parser) {
		super(animContext, parent, parser);
		text = parser.getAttributeValue(null, "text");
		String color = parser.getAttributeValue(null, "color");
		paint.setColor(color == null ? Color.BLACK : Color.parseColor(color));
		paint.setTextSize(getFloat(parser, "size", 24));
	}

	/**
	 * ascent is negative, so top 10 with ascent -22 puts the baseline at 32; right and bottom play
	 * no part in drawing.
	 */
	@Override
	public void draw(Canvas canvas) {
		// 文字的顶部对齐y
		canvas.drawText(text, rect.left, rect.top - paint.ascent(), paint);
	}
}
