/*
 * Loads one bitmap from the context folder, named by the src attribute, and draws it stretched
 * into rect.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图片，属性src为目录下的文件名；没有宽高时按图片原大小
 */
public class ImageModule extends AnimModule {
	private Bitmap bitmap;

	public ImageModule(AnimContext animContext, AnimParent parent, XmlPullParser parser) {
		super(animContext, parent, parser);
		try {
			FileInputStream in = new FileInputStream(new File(animContext.folder, parser.getAttributeValue(null, "src")));
			bitmap = BitmapScaler.decode(in, -1, -1);
			in.close();
		} catch (IOException e) {
			// A read failure leaves bitmap null, and the module then draws nothing.
			e.printStackTrace();
		}
		// An empty rect takes the bitmap's size from x, y: a 0x0 rect at (5, 5) with a 100x40
		// image becomes (5, 5, 105, 45). isEmpty is also true when only one of the sizes is
		// missing.
		if (bitmap != null && rect.isEmpty()) {
			rect.right = rect.left + bitmap.getWidth();
			rect.bottom = rect.top + bitmap.getHeight();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, rect, null);
		}
	}
}
