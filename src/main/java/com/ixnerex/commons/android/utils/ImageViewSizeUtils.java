/*
 * Works out a pixel size for a view, trying sources in a fixed order until one gives a positive
 * value. It tries the current size (unless the layout asks for wrap_content), then the layout
 * parameter, then the last measured size, then a fresh measure with the given specs. After that
 * come the caller's defaults and finally the screen size.
 */
package com.ixnerex.commons.android.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public class ImageViewSizeUtils {

	public static ImageViewSize determineSize(View view) {
		return determineSize(view, 0, 0);
	}

	public static ImageViewSize determineSize(View view, int defaultWidth, int defaultHeight) {
		// The default overload measures in UNSPECIFIED mode, so the view reports its natural
		// content size.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
		return determineSize(view, defaultWidth, defaultHeight, widthSpec, heightSpec);
	}

	public static ImageViewSize determineSize(View view, int defaultWidth, int defaultHeight, int widthSpec, int heightSpec) {
		DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

		ViewGroup.LayoutParams param = view.getLayoutParams();
		// WRAP_CONTENT forces this lookup past the current size. MATCH_PARENT (-1) and
		// WRAP_CONTENT (-2) are negative, so the layout parameter fallback below skips them.
		int width = param != null && param.width == LayoutParams.WRAP_CONTENT ? 0 : view.getWidth(); // Get actual view width
		if (width <= 0 && param != null) {
			width = param.width; // Check layout width parameter
		}
		if (width <= 0) {
			width = view.getMeasuredWidth(); // Get measured view width
		}

		int height = param != null && param.height == LayoutParams.WRAP_CONTENT ? 0 : view.getHeight(); // Get actual view height
		if (height <= 0 && param != null) {
			height = param.height; // Check layout height parameter
		}
		if (height <= 0) {
			height = view.getMeasuredHeight(); // Get measured view height
		}

		// Width and height are resolved separately: a view with a known width of 100 but unknown
		// height is still measured, and only its height is taken from the result.
		if (width <= 0 || height <= 0) {
			// Size still unknown, measure the view
			if (param == null) {
				// A view with no layout params gets wrap_content params attached permanently
				// before measuring.
				param = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(param);
			}
			view.measure(widthSpec, heightSpec);
			if (width <= 0) {
				width = view.getMeasuredWidth();
			}
			if (height <= 0) {
				height = view.getMeasuredHeight();
			}
		}

		// Example: the view is unmeasured and measures to 0, the defaults are 0 and the screen is
		// 1080×1920. The result is then 1080×1920.
		if (width <= 0) {
			width = defaultWidth;
		}
		if (height <= 0) {
			height = defaultHeight;
		}
		if (width <= 0) {
			width = displayMetrics.widthPixels;
		}
		if (height <= 0) {
			height = displayMetrics.heightPixels;
		}

		return new ImageViewSize(width, height);
	}
}
