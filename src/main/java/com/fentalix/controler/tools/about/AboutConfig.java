/*
 * Loads the about-page texts from the xml resource named about into a map keyed by tag name. The
 * resource is found by name at run time. A lazily created singleton fills the map once per
 * process. Each getter looks up a fixed key and returns null if the file lacks that key.
 */
package com.fentalix.controler.tools.about;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * 关于页面的文字和可分享安装包的版本，读自 res/xml/about.xml：每个标签的文字是一项
 */
public class AboutConfig {
	private static AboutConfig instance;
	/**
	 * Tag name -> text, filled once in the constructor and only read afterwards.
	 */
	private final HashMap values = new HashMap();

	private AboutConfig(Context context) {
		XmlResourceParser parser = context.getResources().getXml(
				context.getResources().getIdentifier("about", "xml", context.getPackageName()));
		try {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				// Depth 2 means direct children of the root element. nextText takes their text,
				// and a later tag with the same name overwrites the earlier one.
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 2)
					values.put(parser.getName(), parser.nextText());
			}
		} catch (Exception e) {
			// A parse error stops reading but keeps the entries read so far.
			e.printStackTrace();
		}
		parser.close();
	}

	public static AboutConfig getInstance(Context context) {
		// The singleton holds the application context of the first caller, and the map is filled
		// only at that moment.
		if (instance == null)
			instance = new AboutConfig(context.getApplicationContext());
		return instance;
	}

	private String get(String name) {
		return (String) values.get(name);
	}

	public String getMicroChannelText() {
		return get("micro_channel");
	}

	public String getInstallApkText() {
		return get("install_apk");
	}

	/** 可分享安装包的版本（数字） */
	public String getInstallVersion() {
		return get("install_version");
	}

	public String getEvaluateText() {
		return get("evaluate");
	}

	public String getBluetoothText() {
		return get("bluetooth");
	}

	public String getAttentionText() {
		return get("attention");
	}

	public String getMicroblogText() {
		return get("microblog");
	}

	/** 官方微博地址 */
	public String getMicroblogValue() {
		return get("microblog_value");
	}
}
