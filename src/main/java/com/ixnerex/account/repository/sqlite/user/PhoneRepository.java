/*
 * Maps rows of the phones table to Phone objects and back, giving the generic SQLiteRepository
 * base the table name, the column set and the two conversions. Reading fills each Phone field from
 * its column. Writing puts every column, including a PRIMARY flag that reading never restores.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class PhoneRepository extends SQLiteRepository<Phone> {

	static final String PHONES = "phones";

	public PhoneRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return PHONES;
	}

	@Override
	protected Column[] getColumns() {
		return PhoneColumns.values();
	}

	@Override
	protected Phone createObjectFromCursor(Cursor cursor) {
		Phone phone = new Phone();
		phone.setId(PhoneColumns.ID.readValue(cursor));
		phone.setParentId(PhoneColumns.PARENT_ID.readValue(cursor));
		phone.setType(PhoneColumns.TYPE.readValue(cursor));
		phone.setCountryCode(PhoneColumns.COUNTRY_CODE.readValue(cursor));
		phone.setAreaCode(PhoneColumns.AREA_CODE.readValue(cursor));
		phone.setNumber(PhoneColumns.NUMBER.readValue(cursor));
		// The sync status is stored as the enum constant's name by createContentValuesFromObject,
		// so valueOf turns it back into a status. A null or unmatched stored value throws instead
		// of giving a status.
		phone.setSyncStatus(SyncStatus.valueOf((PhoneColumns.SYNC_STATUS.<String>readValue(cursor))));
		return phone;
	}
	
	@Override
	protected ContentValues createContentValuesFromObject(Phone item) {
		ContentValues values = new ContentValues();
		PhoneColumns.ID.addValue(values, item.getId());
		PhoneColumns.PARENT_ID.addValue(values, item.getParentId());
		PhoneColumns.TYPE.addValue(values, item.getType());
		PhoneColumns.COUNTRY_CODE.addValue(values, item.getCountryCode());
		PhoneColumns.AREA_CODE.addValue(values, item.getAreaCode());
		PhoneColumns.NUMBER.addValue(values, item.getNumber());
		// PRIMARY is always written as false and is not read back into the Phone, so a loaded
		// object carries no primary marker.
		PhoneColumns.PRIMARY.addValue(values, false);
		PhoneColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());
		return values;
	}

}
