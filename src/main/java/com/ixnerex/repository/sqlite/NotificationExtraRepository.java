/*
 * Key/value table notificationExtras, built on the generic MapRepository with
 * NotificationExtraColumns. NotificationRepository uses it to store and load each notification's
 * extras map under the notification id.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.MapRepository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;

public class NotificationExtraRepository extends MapRepository {

	public NotificationExtraRepository(SQLiteHelper helper) {
		super(helper);
	}

	static final String NOTIFICATION_EXTRAS = "notificationExtras";

	@Override
	protected String getTableName() {
		return NOTIFICATION_EXTRAS;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected Column[] getColumns() {
		return NotificationExtraColumns.values();
	}

}
