/*
 * Hands a list of notification ids to the notification store helper to be marked as seen. The
 * caller supplies the ids through the setter before execution.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class NotificationsMarkAsSeenUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5209485181792331161L;

	/**
	 * Starts empty, so running without the setter passes an empty list.
	 */
	private List<String> seenNotificationsIdList = Lists.newArrayList();

	@Override
	protected void doExecute() {
		AppLibApplication.get().getNotificationStoreHelper().markNoticiationsAsSeen(this.seenNotificationsIdList);
	}

	public void setSeenNotificationsIdList(List<String> seenNotificationsIdList) {
		this.seenNotificationsIdList = seenNotificationsIdList;
	}
}
