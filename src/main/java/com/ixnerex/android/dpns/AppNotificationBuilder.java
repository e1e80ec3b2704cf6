/*
 * Notification builder that sends every tap through the splash activity, passing it a unique
 * notification URI and a pending intent built from the caller's intent.
 */
package com.ixnerex.android.dpns;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.ui.splash.SplashActivity;
import com.jdroid.java.utils.IdGenerator;

public class AppNotificationBuilder extends NotificationBuilder {

	@Override
	public void setContentIntent(Intent intent) {
		Context application = AbstractApplication.get();

		Intent notificationIntent = SplashActivity.getStartIntentForNotification(application, createUniqueNotificationUri(),
				createContentPendingIntent(intent));

		// A random request code, together with the unique URI, stops PendingIntent.getActivity
		// from handing back a matching PendingIntent from another notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(application, IdGenerator.getRandomIntId(), notificationIntent, 0);
		super.setContentIntent(pendingIntent);
	}
	
}
