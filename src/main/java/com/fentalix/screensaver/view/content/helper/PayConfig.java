/*
 * Reads pay parameters once from an XML asset into a static field, and shows the install-update
 * dialog. getInstance builds the single instance, and its constructor fills payParams, so
 * getInstance must run before getPayUnit reads that field.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.util.Xml;

import com.fentalix.da.wrapper.activity.PayParams;
import com.fentalix.tool.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PayConfig {
	private static PayParams payParams = null;
	private static PayConfig instance = null;
	
	public PayConfig() {
	}
	
	private PayConfig(Context context) {
		payParams = loadPayParams(context);
	}
	
	public static String getPayUnit() {
		return payParams.getPayUnit();
	}
    
    public static void showUpdateDialog(Context context) {
            new InstallUpdateDialog(context, context.getString(ResourceUtil.getStringId(context, "settings_install_update_title")),
                    context.getString(ResourceUtil.getStringId(context, "settings_install_update_message")),
                    context.getString(ResourceUtil.getStringId(context, "settings_install_update_btn_install")),
                    context.getString(ResourceUtil.getStringId(context, "settings_install_update_btn_negative")), context).show();
    }
    
	/**
	 * 获取计费类单例
	 * @param context context
	 * @return PayConfig instance
	 */
	public static PayConfig getInstance(Context context) {
		if (instance == null) {
			// The first call decides the parameters. Later calls return the same instance and
			// never read the asset again, whatever context they pass.
			instance = new PayConfig(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * 读取计费参数
	 * @param context context
	 * @return PayParams instance
	 */
	private static PayParams loadPayParams(Context context) {
		PayParams payParams = new PayParams();

		try {
			InputStream inStream = context.getResources().getAssets().open("point/view_xml/payingparams.xml");
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inStream, "utf-8"); // 为xml设置要解析的xml数据

			// Walks every parse event until the document ends, keeping only the text of a
			// pay_point_unit start tag. If that tag appears more than once, the last one wins.
			while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				
				String tag = xmlPullParser.getName();
				switch (xmlPullParser.getEventType()) {
				case XmlPullParser.START_TAG:
					if ("pay_point_unit".equals(tag)) {
						payParams.setPayUnit(xmlPullParser.nextText());
					}
					break;
				default:
					break;
				}

				xmlPullParser.next();
			}

			if (inStream != null) {
				inStream.close();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a parse or read error, including a missing asset, the exception is printed and the
		// PayParams built so far is returned, possibly with no unit set.
		return payParams;
	}

}
