/*
 * Posts notifications through the system NotificationManager and makes sure the default channel
 * exists before each post; it can also remove them all. The builder overload posts first and then
 * tells the application's analytics sender, when there is one, which named notification was shown.
 */
package com.ixnerex.commons.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.android.AbstractApplication;

/**
 * Shows and removes the app's system notifications.
 */
public class NotificationUtils {

	private static NotificationManager getNotificationManager() {
		return (NotificationManager)AbstractApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Shows the built notification and reports it to analytics under its name.
	 */
	public static void sendNotification(int id, NotificationBuilder notificationBuilder) {
		sendNotification(id, notificationBuilder.build());
		AnalyticsSender<?> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		// Analytics is optional; without a sender, the notification is still shown.
		if (analyticsSender != null) {
			analyticsSender.trackNotificationDisplayed(notificationBuilder.getNotificationName());
		}
	}

	/**
	 * Shows the notification; a notification already shown with the same id is replaced.
	 */
	public static void sendNotification(int id, Notification notification) {
		NotificationManager notificationManager = getNotificationManager();
		// The channel is created lazily before every notify, so callers need no setup step; from
		// Android 8, a notification on a missing channel is not shown.
		createNotificationChannel(notificationManager);
		notificationManager.notify(id, notification);
	}

	public static void cancelAllNotifications() {
		getNotificationManager().cancelAll();
	}

	private static void createNotificationChannel(NotificationManager notificationManager) {
		// The lookup skips creation when the channel exists, so a later change of name or
		// importance is not applied here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& notificationManager.getNotificationChannel(NotificationBuilder.NOTIFICATION_CHANNEL_ID) == null) {
			Context context = AbstractApplication.get();
			// The channel is labelled with the app's label from its application info.
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			notificationManager.createNotificationChannel(new NotificationChannel(NotificationBuilder.NOTIFICATION_CHANNEL_ID, name,
					NotificationManager.IMPORTANCE_DEFAULT));
		}
	}
}
