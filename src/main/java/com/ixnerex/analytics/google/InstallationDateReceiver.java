/*
 * When the broadcast it is registered for arrives, it asks the application to store the
 * installation timestamp that the tracker reads later.
 */
package com.ixnerex.analytics.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.AppLibApplication;

public class InstallationDateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLibApplication.get().saveInstallationTimestamp();
	}
}
