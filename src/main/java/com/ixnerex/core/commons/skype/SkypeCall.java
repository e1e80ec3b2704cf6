/*
 * Starts a Skype call to a user and records it in analytics. When the start attempt fails, it
 * shows a dialog offering to download Skype instead.
 */
package com.ixnerex.core.commons.skype;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.SkypeAlertDialogFragment;

public class SkypeCall {
	
	private static final String SKYPE_PACKAGE = "com.skype.raider";
	
	public static void call(Context context, String skypeUser) {
		// Tracking happens only when the start call reports success.
		if (ExternalAppsUtils.startSkypeCall(skypeUser)) {
			CoreAndroidApplication.get().getCoreAnalyticsSender().trackSkypeStart(skypeUser);

		} else {
			String title = context.getString(R.string.downloadSkype);
			String message = context.getString(R.string.downloadAppFromPlayStore);
			// The current activity must be a FragmentActivity, or this cast throws; the package
			// name tells the dialog which app to offer.
			SkypeAlertDialogFragment.show((FragmentActivity)AbstractApplication.get().getCurrentActivity(), title, message, SKYPE_PACKAGE, null);
		}
	}
}
