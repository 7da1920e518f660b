/*
 * Draws an image with text on top; both are read from the same tag, so they share x, y and the
 * color attribute.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图片上叠加文字，属性同ImageModule和TextModule
 */
public class TextImageModule extends ImageModule {
	private TextModule label;

	public TextImageModule(AnimContext animContext, AnimParent parent, XmlPullParser parser) {
		super(animContext, parent, parser);
		// The label uses the tag's own x and y, not the size the image may have taken from its
		// bitmap.
		label = new TextModule(animContext, parent, parser);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		label.draw(canvas);
	}
}
