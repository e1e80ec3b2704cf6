package com.ixnerex.commons.android.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixnerex.commons.android.AbstractApplication;

import java.util.List;

public class IntentUtils {

	/**
	 * Check if the given intent is resolved to at least one activity.
	 *
	 * @param action The action to check for availability.
	 * @return True if an component was found to handle the intent, false
	 *         otherwise.
	 */
	public static boolean isIntentAvailable(String action) {
		// The bare action is checked with no data or extras.
		return isIntentAvailable(new Intent(action));
	}

	/**
	 * Check if the given intent is resolved to at least one activity.
	 *
	 * @param intent The Intent to check for availability.
	 * @return True if an component was found to handle the intent, false
	 *         otherwise.
	 */
	public static boolean isIntentAvailable(Intent intent) {
		final PackageManager packageManager = AbstractApplication.get().getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities in the default category, which are the ones
		// startActivity can launch for an implicit intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return !list.isEmpty();
	}
}
