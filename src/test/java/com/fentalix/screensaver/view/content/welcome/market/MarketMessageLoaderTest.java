/*
 * Loads a market message from a bundled assets folder and checks its name, and that its image is a
 * file name found in that same folder; an unknown folder gives null instead of throwing.
 */
package com.fentalix.screensaver.view.content.welcome.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketMessageLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void parsesBundledFolderAndGivesNullForMissingOne() throws Exception {
		MarketMessage message = MarketMessageLoader.load(context, "market");
		assertEquals("应用市场首发", message.name);
		assertEquals("market_logo.png", message.image);
		// image is relative to the folder, so it is opened as "market/" plus the name.
		assertNotNull(context.getAssets().open("market/" + message.image));
		assertNull(MarketMessageLoader.load(context, "nothing"));
	}
}
