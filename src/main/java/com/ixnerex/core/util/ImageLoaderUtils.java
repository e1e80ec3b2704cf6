/*
 * Builds image size strings of the form width, then "x", then height, and appends them to image
 * URLs as a final path segment. Widths can be capped to the shorter side of the screen. Heights
 * are either passed in or set to a fixed large value.
 */
package com.ixnerex.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ImageLoaderUtils extends com.ixnerex.commons.android.utils.ImageLoaderUtils {

	private static final int VERY_BIG_HEIGHT = 10000;

	/**
	 * Pairs the width with the fixed 10000 height, so 300 gives "300x10000".
	 */
	public static String getImageSizeWithProportionalHeight(int width) {
		return appendWidthAndHeight(width, VERY_BIG_HEIGHT);
	}

	public static String getImageSizeWithLimitedWidthAndFixedHeight(float maxWidthInPx, float heightInPx,
			Activity activity) {

        // Caps the width at the shorter screen side in any orientation. For example, a 1080x1920
        // display with maxWidthInPx 1200 gives "1080x" followed by the height. Both floats are
        // truncated to int.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int maxWidth = Math.min(metrics.heightPixels, metrics.widthPixels);
		
		int itemWidth = Math.min(maxWidth, (int) maxWidthInPx);
		int itemHeight = (int) heightInPx;
		
		String size = itemWidth + "x" + itemHeight;
		
		return size;
	}
	
	public static String appendWidthAndHeight(int width, int height) {
		return width + "x" + height;
	}
	
	/**
	 * For example, a url of "img", width 300 and height 200 gives "img/300x200".
	 */
	public static String buildImageURLWithSize(String url, int width, int height) {
		String sizeParam = appendWidthAndHeight(width, height);
		
		return url + "/" + sizeParam;
	}

}
