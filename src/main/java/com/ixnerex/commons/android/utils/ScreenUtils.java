/*
 * Answers layout questions from the application's current resources. It covers the size class from
 * the smallest width in dp, the orientation, the density bucket from densityDpi, and dp, sp and
 * pixel conversions. Every call reads the resources again, so the results follow rotation and
 * configuration changes. The size checks build on each other: isLessThan7Inches negates
 * is7InchesOrLarger, and isTutorialEnabled reuses isLessThan7Inches.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Screen size, density and unit conversions. Sizes follow the smallest screen width: 7 inch tablets
 * from 600dp, 10 inch tablets from 720dp.
 */
public class ScreenUtils {

	/**
	 * Thresholds in dp for smallestScreenWidthDp, which does not change with rotation; e.g. a
	 * device whose narrow side is exactly 600dp counts as 7 inches or larger.
	 */
	private static final int SEVEN_INCHES_SMALLEST_WIDTH_DP = 600;
	private static final int TEN_INCHES_SMALLEST_WIDTH_DP = 720;

	private static Context getContext() {
		return AbstractApplication.get();
	}

	private static DisplayMetrics getDisplayMetrics() {
		return getContext().getResources().getDisplayMetrics();
	}

	private static Configuration getConfiguration() {
		return getContext().getResources().getConfiguration();
	}

	// ***************************************************************************************
	// Screen size
	// ***************************************************************************************

	public static Integer getSmallestScreenWidthDp() {
		// The shorter side of the screen in dp, the same value the sw600dp style resource
		// qualifiers compare against.
		return getConfiguration().smallestScreenWidthDp;
	}

	public static Boolean is7InchesOrLarger() {
		return getSmallestScreenWidthDp() >= SEVEN_INCHES_SMALLEST_WIDTH_DP;
	}

	public static Boolean isLessThan7Inches() {
		return !is7InchesOrLarger();
	}

	public static Boolean is10InchesOrLarger() {
		// A 720dp device is also 7 inches or larger, so the two checks overlap.
		return getSmallestScreenWidthDp() >= TEN_INCHES_SMALLEST_WIDTH_DP;
	}

	/**
	 * Whether the device is a 10 inch (or larger) tablet held in landscape.
	 */
	public static Boolean is10InchesLand() {
		// Both conditions must hold; a 10 inch tablet in portrait gives false.
		return is10InchesOrLarger() && getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The tutorial is shown on phones only.
	 */
	public static Boolean isTutorialEnabled() {
		return isLessThan7Inches();
	}

	public static int getScreenWidthPx() {
		// Pixel width of the display in the current orientation.
		return getDisplayMetrics().widthPixels;
	}

	public static Integer getScreenWidthDp() {
		// Available width in dp; unlike the smallest width, it swaps with the height on rotation.
		return getConfiguration().screenWidthDp;
	}

	/**
	 * Width, in pixels, of the window the app is shown in.
	 */
	public static int getWindowWidth() {
		return getScreenWidthPx();
	}

	// ***************************************************************************************
	// Density
	// ***************************************************************************************

	/**
	 * The density bucket of the screen: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or "xxxhdpi".
	 */
	public static String getScreenDensity() {
		// Each bucket takes values up to its limit of 120, 160, 240, 320 or 480 dpi; e.g. 400 dpi
		// is above 320 and at most 480, so it is xxhdpi, and 213 dpi falls into hdpi.
		int densityDpi = getDisplayMetrics().densityDpi;
		if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
			return "ldpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return "mdpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			return "hdpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
			return "xhdpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
			return "xxhdpi";
		}
		// Anything above 480 dpi ends here.
		return "xxxhdpi";
	}

	public static Boolean isLdpiDensity() {
		return getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW;
	}

	public static Boolean isMdpiDensity() {
		int densityDpi = getDisplayMetrics().densityDpi;
		// The same range as the mdpi bucket of getScreenDensity: above 120 and up to 160.
		return densityDpi > DisplayMetrics.DENSITY_LOW && densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
	}

	// ***************************************************************************************
	// Conversions
	// ***************************************************************************************

	/**
	 * The size of a dimension resource, in pixels.
	 */
	public static int convertDimenToPixel(int dimenResId) {
		// Rounds to whole pixels; a non-zero size never drops to 0.
		return getContext().getResources().getDimensionPixelSize(dimenResId);
	}

	/**
	 * The size of a dimension resource (in sp) as a number of sp, to pass to TextView.setTextSize.
	 */
	public static float convertSpDimenToSp(int dimenResId, Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// getDimension returns pixels already multiplied by scaledDensity, so dividing undoes it:
		// 14sp at scaledDensity 3 gives 42 pixels, and 42 / 3 gives 14 again.
		return context.getResources().getDimension(dimenResId) / displayMetrics.scaledDensity;
	}

	public static int convertDpToPixel(float dp, Context context) {
		// dp times density, rounded: 16dp at density 2.0 gives 32 pixels.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int convertPixelsToDp(float pixels, Context context) {
		// Pixels divided by density, rounded: 45 pixels at density 3.0 give 15dp, and 10 pixels
		// give 3.
		return Math.round(pixels / context.getResources().getDisplayMetrics().density);
	}
}
