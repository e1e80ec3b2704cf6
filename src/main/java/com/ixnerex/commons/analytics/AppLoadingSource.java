/*
 * Enum of app opening sources that records itself in an intent extra and reads itself back;
 * getName gives the lower-case name used for analytics.
 */
package com.ixnerex.commons.analytics;

import android.content.Intent;

/**
 * How the app was opened: by the user (NORMAL), from a notification, from a web link (URL) or from
 * an app link (DEEPLINK). The source travels as an extra of the intent that opens the screen.
 */
public enum AppLoadingSource {

	NORMAL("normal"),
	NOTIFICATION("notification"),
	URL("url"),
	DEEPLINK("deeplink");

	private static final String APP_LOADING_SOURCE_EXTRA = "com.ixnerex.commons.appLoadingSource";

	private String name;

	private AppLoadingSource(String name) {
		this.name = name;
	}

	/**
	 * The name reported to analytics.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Marks the intent as opened from this source.
	 */
	public void flagIntent(Intent intent) {
		// Stores the constant name, such as "DEEPLINK", rather than getName, because valueOf reads
		// it back.
		intent.putExtra(APP_LOADING_SOURCE_EXTRA, name());
	}

	/**
	 * @return the source the intent was marked with, or null when it was not marked.
	 */
	public static AppLoadingSource getAppLoadingSource(Intent intent) {
		String value = intent != null ? intent.getStringExtra(APP_LOADING_SOURCE_EXTRA) : null;
		// A value that is no constant name makes valueOf throw IllegalArgumentException.
		return value != null ? valueOf(value) : null;
	}
}
