/*
 * Reads how many stored notifications are not yet seen from the notification store helper, and
 * keeps the number for reading after execution.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class NotificationsCountUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -6700183888942308403L;
	
	/**
	 * Stays null until doExecute has run.
	 */
	private Integer notificationsCount;
	
	@Override
	protected void doExecute() {
		this.notificationsCount = AppLibApplication.get().getNotificationStoreHelper().getNotSeenStoredNotificationsCount();
	}
	
	public Integer getNotificationsCount() {
		return notificationsCount;
	}
}
