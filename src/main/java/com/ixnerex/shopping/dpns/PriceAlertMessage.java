/*
 * Shared base for the flight and hotel alert handlers. It fixes the notification type, and it
 * opens the activity that a subclass builds from a stored entry when that entry is clicked.
 */
package com.ixnerex.shopping.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.notification.NotificationType;
import com.jdroid.android.service.ServiceCommand;

/**
 * GCM message for price alert matches.
 */
public abstract class PriceAlertMessage extends CoreGcmMessage {
	
	/**
	 * Passes no command to CoreGcmMessage, unlike the one-argument form used by both subclasses.
	 */
	public PriceAlertMessage() {
	}

	public PriceAlertMessage(ServiceCommand command) {
		super(command);
	}

	@Override
	public void onNotificationListItemClick(Context context, CurrentConfiguration configuration, StorableNotification notification) {
		// A null intent, for example when the product module is unavailable, makes the click do
		// nothing.
		Intent intent = getNextActivityIntent(context, configuration, notification);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
	
	@Override
	protected NotificationType getNotificationType() {
		// Subclasses compare stored entries against this type in isNotificationSupported.
		return NotificationType.PRICE_ALERT_NOTIFICATIONS;
	}

	/**
	 * Builds the landing intent from a stored entry's extras; it may return null.
	 */
	protected abstract Intent getNextActivityIntent(Context context, CurrentConfiguration configuration, StorableNotification notification);

}
