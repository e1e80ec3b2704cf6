/*
 * Maps a pixel width, read from a dimension resource, to the first listed square size at least
 * that wide. The constants must stay in ascending order, because selection stops at the first
 * match.
 */
package com.ixnerex.core.ui;

import android.content.Context;

public enum ImageSize {

	SIZE_40X40(40),
	SIZE_64X64(64),
	SIZE_100X100(100),
	SIZE_130X130(130),
	SIZE_190X190(190),
	SIZE_270X270(270);

	private Integer size;

	private ImageSize(Integer size) {
		this.size = size;
	}

	public Integer getSize() {
		return this.size;
	}

	@Override
	public String toString() {
		return Integer.toString(size) + "x" + Integer.toString(size);
	}

	private static ImageSize getImageSizeForWidth(int width) {
		ImageSize selectedImageSize = null;
		int i = 0;
		for (ImageSize imageSize : ImageSize.values()) {
			i++;
			// The last constant is the fallback. For example, a 300px width matches nothing
			// earlier and returns SIZE_270X270.
			if (i >= ImageSize.values().length || imageSize.getSize().intValue() >= width) {
				selectedImageSize = imageSize;
				break;
			}
		}
		return selectedImageSize;
	}

	public static ImageSize getImageSizeForWidthDimen(Context context, int dimenResId) {
		int width = context.getResources().getDimensionPixelSize(dimenResId);
		return getImageSizeForWidth(width);
	}

}
