/*
 * Extends the push-message resolver with hooks for stored notifications: reacting to a click on
 * one in a list, choosing its icon, and naming the intent extra that carries the message key.
 */
package com.ixnerex.core.dpns;

import android.content.Context;

import com.ixnerex.commons.android.gcm.GcmMessageResolver;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;

public interface CoreGcmMessageResolver extends GcmMessageResolver{

	void onNotificationListItemClick(Context context, CurrentConfiguration currentConfiguration, StorableNotification storableNotification);
	
	String getMessageKeyExtraName();
		
	int getNotificationIconResId(StorableNotification storableNotification);
	
}
