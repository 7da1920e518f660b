package com.fentalix.screensaver.view.content.welcome.market;

import android.content.Context;

import com.fentalix.controler.tools.parser.MarketMessageParser;

import java.io.IOException;

public final class MarketMessageLoader {
    /**
     * Reads "<str>/market_message.xml" from the assets. Returns null when the asset can't be
     * opened, so callers must check for null.
     */
    public static MarketMessage load(Context context, String str) {
        MarketMessage message = null;
        try {
            message = MarketMessageParser.parse(context.getResources().getAssets().open(new StringBuilder(String.valueOf(str)).append("/market_message.xml").toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return message;
    }
}
