/*
 * Holds a fixed pair of pixel dimensions; both are set once in the constructor and read only
 * through getters, so an instance never changes.
 */
package com.ixnerex.commons.android.utils;

/**
 * Width and height, in pixels, of the image a view shows.
 */
public class ImageViewSize {

	private int width;
	private int height;

	public ImageViewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
