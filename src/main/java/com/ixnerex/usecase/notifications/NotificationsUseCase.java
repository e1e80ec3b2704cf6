/*
 * Loads the stored notifications for one configuration from the notification store helper. The
 * configuration is fixed at construction, and the loaded list is kept for reading after execution.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.notifications.NotificationEntity;

import java.util.List;

public class NotificationsUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 7035430241329591080L;
	
	/**
	 * Null until doExecute has run, and replaced on each execution.
	 */
	private List<NotificationEntity> notificationsList;
	private CurrentConfiguration currentConfiguration;
	
	public NotificationsUseCase(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	protected void doExecute() {
		notificationsList = AppLibApplication.get().getNotificationStoreHelper().getStoredNoticiations(currentConfiguration);
	}
	
	public List<NotificationEntity> getNotificationsList() {
		return notificationsList;
	}
}
