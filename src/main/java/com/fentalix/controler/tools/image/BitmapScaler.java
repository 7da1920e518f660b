/*
 * Decodes bitmaps from a stream or a file path and shrinks them to fit within a width and height,
 * keeping the aspect ratio. A bound that is not positive skips the shrinking. The file path first
 * picks a power-of-two sample size, so a large image is decoded smaller before the exact scaling.
 */
package com.fentalix.controler.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * 读取图片，宽高为-1时不限制大小
 */
public class BitmapScaler {

	public static Bitmap decode(InputStream stream, int width, int height) {
		if (stream == null)
			return null;
		// The stream path has no sampling step, so the full image is decoded first.
		return scale(BitmapFactory.decodeStream(stream), width, height);
	}

	public static Bitmap loadBitmap(String path, int width, int height) {
		if (path == null || !new File(path).exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// The sample doubles while halving once more still covers both bounds. Example:
			// 4000x3000 into 1000x750 goes to 2, then to 4 (giving 1000x750), and stops before 8.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
				sample *= 2;
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return scale(BitmapFactory.decodeFile(path, options), width, height);
	}

	/**
	 * 大于给定宽高时按比例缩小
	 */
	private static Bitmap scale(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0
				|| (bitmap.getWidth() <= width && bitmap.getHeight() <= height))
			return bitmap;
		// Example: 1200x800 into 600x600 gives ratio min(0.5, 0.75) = 0.5 and a 600x400 result.
		// max(1, ...) keeps each side at least one pixel.
		float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
				Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
	}
}
