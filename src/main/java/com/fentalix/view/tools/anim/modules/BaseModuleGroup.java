/*
 * Parses a group tag by passing each direct child start tag to ModuleFactory and keeping the
 * non-null results, then draws them in document order, offset by the group's position.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 模块组：子标签由ModuleFactory生成，读到组的结束标签为止；子模块画在组的坐标内
 */
public class BaseModuleGroup extends AnimModule implements AnimParent {
	private ArrayList children = new ArrayList();

	public BaseModuleGroup(AnimContext animContext, AnimParent parent, XmlPullParser parser)
			throws XmlPullParserException, IOException {
		super(animContext, parent, parser);
		int depth = parser.getDepth();
		int type;
		// Stops at the end of the document or at the end tag back at the group's own depth, which
		// leaves the parser on the group's end tag.
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
			// 只取直接子标签，生成失败的子标签连同其内容跳过
			if (type == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				AnimModule module = ModuleFactory.createModule(animContext, this, parser);
				if (module != null) {
					children.add(module);
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Child x and y are relative: with the group at (100, 50), a child at x=10 draws at 110.
		// save/restore undoes the shift, and nothing is clipped to the group's size.
		canvas.translate(rect.left, rect.top);
		for (int i = 0; i < children.size(); i++) {
			((AnimModule) children.get(i)).draw(canvas);
		}
		canvas.restore();
	}
}
