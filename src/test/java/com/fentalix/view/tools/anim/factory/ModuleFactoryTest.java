/*
 * Builds an AnimModule tree from an inline XML layout with ModuleFactory.createModule, draws it
 * onto a 100x100 bitmap using native graphics, and samples pixels to confirm each tag drew where
 * expected. Child positions are relative to their group, so the outer group's (10,10) shifts every
 * child. An unknown tag is logged under "modules" and its content is never drawn. The image tags
 * load dot.png, which is written first into the folder given to AnimContext.
 */
package com.fentalix.view.tools.anim.factory;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Xml;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.modules.AnimModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleFactoryTest {

	/**
	 * Scans the size-by-size square at (left, top): index i gives column i % size and row i /
	 * size. It is used for text, whose exact glyph pixels are not fixed.
	 */
	private static boolean any(Bitmap bitmap, int color, int left, int top, int size) {
		for (int i = 0; i < size * size; i++)
			if (bitmap.getPixel(left + i % size, top + i / size) == color)
				return true;
		return false;
	}

	@Test
	public void groupBuildsAndDrawsEachTag() throws Exception {
		File folder = RuntimeEnvironment.getApplication().getFilesDir();
		Bitmap dot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		dot.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(new File(folder, "dot.png"));
		dot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(
				"<group x='10' y='10'><color width='20' height='20' color='#FFFF0000'/>"
				+ "<image x='30' src='dot.png'/><unknown><color x='80' y='80' width='5' height='5' color='#FFFFFF00'/></unknown>"
				+ "<text y='30' text='Hi' color='#FF0000FF' size='20'/>"
				+ "<text_image x='30' y='30' width='30' height='30' src='dot.png' text='A' color='#FF0000FF'/>"
				+ "<group x='70'><color width='5' height='5' color='#FFFFFFFF'/></group></group>"));
		// Moves the parser onto the root group's start tag before handing it over.
		parser.nextTag();
		AnimModule group = ModuleFactory.createModule(new AnimContext(folder.getPath()), null, parser);
		Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		group.draw(new Canvas(screen));

		// The 20x20 color block at the group offset covers 10..29 on both axes.
		assertEquals(Color.RED, screen.getPixel(15, 15));
		// The image's x=30 plus the group's 10 starts it at 40. The 10-pixel dot covers 40..49, so
		// 45 is green and 55 is already past its edge.
		assertEquals(Color.GREEN, screen.getPixel(45, 15));
		assertEquals(0, screen.getPixel(55, 15));
		assertEquals(true, any(screen, Color.BLUE, 10, 40, 30));
		// text_image sits at (40,40) with size 30x30. Green at (65,65) lies beyond the dot's own
		// 10 pixels, so the image is stretched to that box.
		assertEquals(Color.GREEN, screen.getPixel(65, 65));
		assertEquals(true, any(screen, Color.BLUE, 40, 40, 30));
		// The nested group's x=70 plus the outer 10 puts its 5x5 white block at 80..84, 10..14.
		assertEquals(Color.WHITE, screen.getPixel(82, 12));
		assertEquals(false, any(screen, Color.YELLOW, 0, 0, 100));

		assertEquals("没有unknown这个组件，仔细核查一下", ShadowLog.getLogsForTag("modules").get(0).msg);
	}
}
