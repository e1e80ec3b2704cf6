/*
 * Checks the device's Build fields against values typical of emulator images; any single match,
 * such as a fingerprint that starts with "generic", counts.
 */
package com.ixnerex.commons.utils;

import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from the build values the emulators report.
 */
public class EmulatorUtils {

	public static Boolean isEmulator() {
		// Brand and device count only when both start with "generic"; either one alone does not
		// make a match.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
	}
}
