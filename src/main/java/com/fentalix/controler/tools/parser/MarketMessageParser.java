/*
 * Reads the name and image attributes of a market element from an XML stream into a MarketMessage.
 * The stream is closed in every case.
 */
package com.fentalix.controler.tools.parser;

import android.util.Xml;

import com.fentalix.screensaver.view.content.welcome.market.MarketMessage;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析market_message.xml：&lt;market name="" image=""/&gt;
 */
public class MarketMessageParser {

	public static MarketMessage parse(InputStream in) throws IOException {
		MarketMessage message = new MarketMessage();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Each market tag overwrites the fields, so the last one wins. A missing attribute
				// gives null, and with no market tag the fields keep their defaults.
				if (type == XmlPullParser.START_TAG && "market".equals(parser.getName())) {
					message.name = parser.getAttributeValue(null, "name");
					message.image = parser.getAttributeValue(null, "image");
				}
			}
		} catch (XmlPullParserException e) {
			// XML errors are rethrown as IOException, so callers deal with one exception type.
			throw new IOException(e);
		} finally {
			in.close();
		}
		return message;
	}
}
