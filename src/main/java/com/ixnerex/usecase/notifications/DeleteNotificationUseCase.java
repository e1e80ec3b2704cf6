/*
 * Removes one stored notification through the application's notification store helper. The caller
 * sets the notification before the use case runs, and doExecute passes it on unchanged.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.notifications.NotificationEntity;

public class DeleteNotificationUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -3641222983732476612L;
	
	private NotificationEntity notification;
	
	@Override
	protected void doExecute() {
		
		// If setNotification was never called, null is what gets passed here.
		AppLibApplication.get().getNotificationStoreHelper().removeStoredNotification(notification);
	}
	
	public void setNotification(NotificationEntity notification) {
		this.notification = notification;
	}
	public NotificationEntity getNotification() {
		return notification;
	}
}
