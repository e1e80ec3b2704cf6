/*
 * Decodes drawable resources into bitmaps while keeping the pixel dimensions stored in the image.
 */
package com.ixnerex.commons.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding.
 */
public class BitmapUtils {

	/**
	 * Decodes the image resource at its own pixel size, not scaled to the screen density.
	 */
	public static Bitmap decodeBitmapResourceWithoutScaling(Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled off, BitmapFactory skips density scaling, so an image from a lower density
		// folder comes out at its file size instead of enlarged.
		options.inScaled = false;
		return BitmapFactory.decodeResource(resources, resId, options);
	}
}
