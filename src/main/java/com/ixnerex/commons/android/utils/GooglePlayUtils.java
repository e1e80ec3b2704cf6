/*
 * Opens store pages of apps, first through the market uri that the Play Store app handles and then
 * through the web url, and builds the web link for this app. It also asks GoogleApiAvailability
 * whether Play services can be used; any result other than SUCCESS, such as missing or outdated
 * services, counts as unavailable.
 */
package com.ixnerex.commons.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play store links and Google Play services checks.
 */
public class GooglePlayUtils {

	/**
	 * Both prefixes are completed by appending a package name directly after "id=".
	 */
	private static final String MARKET_DETAILS_URI = "market://details?id=";
	private static final String GOOGLE_PLAY_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

	/**
	 * @return whether Google Play services are installed and usable on the device.
	 */
	public static Boolean isGooglePlayServicesAvailable(Context context) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * Opens the store page of the given app: in the Play Store app, or in the browser without it.
	 */
	public static void launchAppDetails(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URI + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Throws ActivityNotFoundException when no app handles the market scheme, which sends
			// control to the web url below.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_DETAILS_URL + packageName));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
		}
	}

	/**
	 * The web link to this app's store page.
	 */
	public static String getGooglePlayLink() {
		// The package comes from AndroidUtils.getApplicationId, so the link points to this app's
		// own listing.
		return GOOGLE_PLAY_DETAILS_URL + AndroidUtils.getApplicationId();
	}

	/**
	 * The advertising id of the device. The app does not include the Play services advertising id
	 * library, so there is none to read.
	 * 
	 * @return null
	 */
	public static String getAdvertisingId(Context context) {
		return null;
	}
}
