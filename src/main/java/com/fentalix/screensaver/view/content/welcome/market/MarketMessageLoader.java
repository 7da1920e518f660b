package com.fentalix.screensaver.view.content.welcome.market;

import android.content.Context;

import com.fentalix.controler.tools.parser.MarketMessageParser;

import java.io.IOException;

public final class MarketMessageLoader {
    /**
     * Reads "<dir>/market_message.xml" from the assets. Returns null when the asset can't be
     * opened, so callers must check for null.
     */
    public static MarketMessage load(Context context, String dir) {
        MarketMessage message = null;
        try {
            message = MarketMessageParser.parse(context.getResources().getAssets().open(dir + "/market_message.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return message;
    }
}
