/*
 * Stores NotificationEntity objects in the notifications table, listing the newest received first
 * by default. Each notification's extras are kept in a separate NotificationExtraRepository that
 * shares the same SQLiteHelper. Rows are converted through NotificationColumns; onLoaded then
 * attaches the extras map found for the notification id, and onStored hands the entity's current
 * extras to the extra repository.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.notification.NotificationType;
import com.ixnerex.domain.notifications.NotificationEntity;

import java.util.Date;
import java.util.Map;

public class NotificationRepository extends SQLiteRepository<NotificationEntity> {

	static final String NOTIFICATIONS = "notifications";
	/**
	 * Builds the default sort clause from the received-date column name followed by DESC, so the
	 * newest notifications come first.
	 */
	static final String ORDER_BY_RECEIVED_DATE_DESC = NotificationColumns.RECEIVED_DATE.getColumnName() + " DESC";

	private NotificationExtraRepository	extraRepository;

	public NotificationRepository(SQLiteHelper helper) {
		super(helper);
		// Built on the same helper, so the extras table lives in the same database as the
		// notifications.
		extraRepository = new NotificationExtraRepository(helper);
	}

	@Override
	protected String getTableName() {
		return NOTIFICATIONS;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Column[] getColumns() {
		return NotificationColumns.values();
	}

	@Override
	protected String getDefaultSort() {
		return ORDER_BY_RECEIVED_DATE_DESC;
	}
	
	@Override
	protected NotificationEntity createObjectFromCursor(Cursor cursor) {
		// The id is an integer in the table and a String on the entity; it is turned into text
		// here and parsed back when writing.
		String id = NotificationColumns.ID.readValue(cursor).toString();
		NotificationEntity notificationEntity = new NotificationEntity(id);
		// The type is stored by its name and mapped back with findByName, so renaming a
		// NotificationType changes how rows that are already stored map back.
		notificationEntity.setType(NotificationType.findByName((String) NotificationColumns.MESSAGE_TYPE.readValue(cursor)));
		notificationEntity.setTitle(NotificationColumns.TITLE.readValue(cursor));
		notificationEntity.setDescription(NotificationColumns.DESCRIPTION.readValue(cursor));
		notificationEntity.setReceivedDate(NotificationColumns.RECEIVED_DATE.readValue(cursor));
		notificationEntity.setPictureUrl(NotificationColumns.PICTURE_URL.readValue(cursor));
		notificationEntity.setSeen(NotificationColumns.SEEN.readValue(cursor));
		return notificationEntity;
	}
	
	@Override
	protected void onLoaded(NotificationEntity notification) {
		// Extras are looked up separately for each loaded notification, keyed by its String id.
		Map<String, String> extras = extraRepository.getChildrenMap(notification.getId());
		notification.setExtras(extras);
	}

	@Override
	protected ContentValues createContentValuesFromObject(NotificationEntity object) {
		ContentValues contentValues = new ContentValues();
		if (object.getId() != null) {
			// A non-null id must be a decimal integer string, because parseInt throws
			// NumberFormatException otherwise.
			NotificationColumns.ID.addValue(contentValues, Integer.parseInt(object.getId()));
		}
		// getType() must be non-null, since getName is called on it.
		NotificationColumns.MESSAGE_TYPE.addValue(contentValues, object.getType().getName());
		NotificationColumns.TITLE.addValue(contentValues, object.getTitle());
		NotificationColumns.DESCRIPTION.addValue(contentValues, object.getDescription());
		NotificationColumns.PICTURE_URL.addValue(contentValues, object.getPictureUrl());
		NotificationColumns.RECEIVED_DATE.addValue(contentValues, object.getReceivedDate());
		NotificationColumns.SEEN.addValue(contentValues, object.getSeen());

		return contentValues;
	}
	
	@Override
	protected void onStored(NotificationEntity notification) {
		// Extras are kept outside the notification row, so the entity's extras map is passed to
		// extraRepository under the notification id each time the notification is stored.
		extraRepository.replaceMapChildren(notification.getExtras(), notification.getId());
	}

}
