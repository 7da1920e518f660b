/*
 * Base for drawing elements defined in XML: the constructor turns the tag's x, y, width and height
 * into rect, and subclasses add their own attributes and draw.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;

import org.xmlpull.v1.XmlPullParser;

/**
 * 动画模块：从标签属性x、y、width、height读取位置（相对上级），能画在Canvas上
 */
public abstract class AnimModule {
	protected RectF rect;

	public AnimModule(AnimContext animContext, AnimParent parent, XmlPullParser parser) {
		float x = getFloat(parser, "x", 0);
		float y = getFloat(parser, "y", 0);
		// Width and height become edges: x=10 with width 50 gives left 10 and right 60, and
		// missing sizes leave an empty rect.
		rect = new RectF(x, y, x + getFloat(parser, "width", 0), y + getFloat(parser, "height", 0));
	}

	protected static float getFloat(XmlPullParser parser, String name, float defaultValue) {
		String value = parser.getAttributeValue(null, name);
		// A non-numeric value makes Float.parseFloat throw NumberFormatException.
		return value == null ? defaultValue : Float.parseFloat(value);
	}

	public abstract void draw(Canvas canvas);
}
