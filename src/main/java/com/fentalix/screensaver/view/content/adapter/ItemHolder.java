/*
 * Groups the views of one group row with a touching flag that GalleryTouchListener sets on touch
 * down and move and clears on up. It also has static helpers that read a named attribute of the
 * parser's current element as a string, int or float, log through SaverLog and throw when the
 * attribute is missing or does not parse.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.TextView;

import com.fentalix.screensaver.view.saver.SaverLog;
import com.fentalix.view.tools.view.OneTimeGallery;

import org.xmlpull.v1.XmlPullParser;

/**
 * 关于一个类别的holder。
 */
public class ItemHolder {

    /**
     * 分组的类型ID（ScreenGroup.getTypeId()）。
     */
    public String typeId;
    /**
     * 分组名称显示视图
     */
    public TextView titleView;
    
    public View contentView;
    /**
     * 显示该分组资源的Gallery视图。
     */
    
    public OneTimeGallery gallery;

    public ItemHolder() {
    }
    
    public ItemHolder(ScreenGroupAdapter itemAdapter) {
        this.touching = false;
    }
    
	public static int getIntAttribute(XmlPullParser parser, String name,
			boolean isMust) throws Exception {
		// A missing attribute throws from getStringAttribute before parsing. Only a value that is
		// present but not an integer reaches the log-and-rethrow below.
		String attr = getStringAttribute(parser, name, isMust);
		try {
			return Integer.parseInt(attr);
		} catch (Exception e) {
			String str = name + "=\"" + attr + "\"--" + name + "的值必须是整数，但现在不是整数。";

			SaverLog.log("", str);

			throw e;
		}
	}
	
	public static float getFloatAttribute(XmlPullParser parser, String name,
			boolean isMust) throws Exception {
		// This passes true whatever isMust is, so a missing attribute is always logged here.
		String attr = getStringAttribute(parser, name, true);
		try {
			return Float.parseFloat(attr);
		} catch (Exception e) {
			String str = name + "=\"" + attr + "\"--" + name + "的值必须是自然数，但现在不是自然数。";

			SaverLog.log("", str);

			throw e;
		}
	}

	public static String getStringAttribute(XmlPullParser parser, String name,
			boolean isMust) throws Exception {
		String nodeValue;
		String tempString;

		tempString = parser.getNamespace();

		/* 获取节点的属性 */
		nodeValue = parser.getAttributeValue(tempString, name);

		/* 如果不存在该属性，抛出异常，并退出本方法 */
		if (nodeValue == null) {
			// isMust only decides whether to log: a missing attribute throws in either case.
			if (isMust) 
				SaverLog.log("", "缺少属性：" + name);

			throw new Exception("缺少属性：" + name);
		}

		return nodeValue;
	}
	public int position;
	public boolean touching;
}
