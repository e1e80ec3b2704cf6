/*
 * Maps Email objects to rows of the emails table and back. Primary and verified flags are read
 * back as Booleans, and the sync status is stored by enum name.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class EmailRepository extends SQLiteRepository<Email> {

	/**
	 * Package-visible table name, shared with other classes in this package.
	 */
	final static String EMAILS = "emails";
	
	public EmailRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
    protected String getTableName() {
        return EMAILS;
    }
    
    @Override
	protected Column[] getColumns() {
		return EmailColumns.values();
	}

	@Override
	protected Email createObjectFromCursor(Cursor cursor) {
		Email email = new Email();

		email.setId((String) EmailColumns.ID.readValue(cursor));
		email.setParentId((String) EmailColumns.PARENT_ID.readValue(cursor));
		email.setEmail((String) EmailColumns.EMAIL.readValue(cursor));
		// The flag columns come back as Boolean objects and are cast directly.
		email.setPrimary((Boolean) EmailColumns.PRIMARY.readValue(cursor));
		email.setVerified((Boolean) EmailColumns.VERIFIED.readValue(cursor));
		// SyncStatus.valueOf throws if the stored name is null or matches no constant.
		email.setSyncStatus(SyncStatus.valueOf((String) EmailColumns.SYNC_STATUS.readValue(cursor)));

		return email;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Email item) {
		ContentValues values = new ContentValues();

		EmailColumns.ID.addValue(values, item.getId());
		EmailColumns.PARENT_ID.addValue(values, item.getParentId());
		EmailColumns.EMAIL.addValue(values, item.getEmail());
		EmailColumns.PRIMARY.addValue(values, item.isPrimary());
		EmailColumns.VERIFIED.addValue(values, item.isVerified());
		// The sync status must be non-null when saving, because name() is called on it.
		EmailColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());

		return values;
	}

}
