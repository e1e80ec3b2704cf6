/*
 * Base for push messages of a single notification type. handle tags the incoming intent with the
 * subclass's NotificationType under NOTIFICATION_TYPE_EXTRA and starts the service command, which
 * is set through the constructor or setter. Subclasses also decide which stored notifications they
 * own, since isNotificationSupported compares types. They also decide what a click on one in a
 * list does and which icon it shows.
 */
package com.ixnerex.core.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.gcm.GcmMessage;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.notification.NotificationType;
import com.jdroid.android.service.ServiceCommand;

public abstract class CoreGcmMessage implements GcmMessage {

	public static final String NOTIFICATION_TYPE_EXTRA = "notificationTypeExtra";
	
	private ServiceCommand serviceCommand;
	
	public CoreGcmMessage(){
		
	}
		
	public CoreGcmMessage(ServiceCommand serviceCommand) {
		this.serviceCommand = serviceCommand;
	}
	
	public boolean isNotificationSupported(StorableNotification storableNotification){
		// getNotificationType must not return null here, or this throws; a stored notification
		// with a null type simply yields false.
		return getNotificationType().equals(storableNotification.getType());
	}
	
	protected abstract NotificationType getNotificationType();
	
	public abstract void onNotificationListItemClick(Context context, CurrentConfiguration currentConfiguration, StorableNotification storableNotification);
	
	public abstract Integer getNotificationIconResId(StorableNotification storableNotification);

	/**
	 * 
	 * @see com.ixnerex.commons.android.gcm.GcmMessage#handle(android.content.Intent)
	 */
	@Override
	public final void handle(Intent intent) {
		// Without a service command the message is dropped: the intent is neither tagged nor
		// started.
		if (serviceCommand != null){
			// The enum goes in as a Serializable extra so whatever the command starts can tell
			// which type arrived.
			intent.putExtra(NOTIFICATION_TYPE_EXTRA, getNotificationType());
			serviceCommand.start(intent);
		}
	}

	public ServiceCommand getServiceCommand() {
		return serviceCommand;
	}

	public void setServiceCommand(ServiceCommand serviceCommand) {
		this.serviceCommand = serviceCommand;
	}
	
}
