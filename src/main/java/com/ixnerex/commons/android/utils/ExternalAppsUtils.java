/*
 * Starts other apps through implicit view intents launched from the application context: a Skype
 * call uri built from a user name, or any url.
 */
package com.ixnerex.commons.android.utils;

import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Hands work over to other apps.
 */
public class ExternalAppsUtils {

	/**
	 * The %s is replaced by the user name, e.g. user "abc" gives "skype:abc?call".
	 */
	private static final String SKYPE_URI_FORMAT = "skype:%s?call";

	/**
	 * Starts a Skype call to the user.
	 * 
	 * @return false when no installed app handles Skype calls.
	 */
	public static boolean startSkypeCall(String skypeUser) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(SKYPE_URI_FORMAT, skypeUser)));
		// The new-task flag is needed because the intent is started from the application context,
		// not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checked first so that a device with no Skype handler returns false before startActivity
		// is reached.
		if (IntentUtils.isIntentAvailable(intent)) {
			AbstractApplication.get().startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Opens the url with the app that handles it (usually the browser).
	 */
	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AbstractApplication.get().startActivity(intent);
	}
}
