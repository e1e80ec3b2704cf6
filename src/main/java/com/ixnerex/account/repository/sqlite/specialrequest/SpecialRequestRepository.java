/*
 * Maps SpecialRequest objects to rows of the specialRequests table and back, through the columns
 * in SpecialRequestColumns. The status is stored by enum name and turned back into a
 * SpecialRequestStatus when read.
 */
package com.ixnerex.account.repository.sqlite.specialrequest;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequestStatus;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

import java.util.Date;

public class SpecialRequestRepository extends SQLiteRepository<SpecialRequest> {

	/**
	 * Package-visible, so other classes in this package can refer to the same table name.
	 */
	static final String SPECIAL_REQUESTS = "specialRequests";

	public SpecialRequestRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}
	
	@Override
	protected String getTableName() {
		return SPECIAL_REQUESTS;
	}

	@Override
	protected Column[] getColumns() {
		return SpecialRequestColumns.values();
	}

	@Override
	protected SpecialRequest createObjectFromCursor(Cursor cursor) {
		SpecialRequest item = new SpecialRequest();
		
		item.setId((String) SpecialRequestColumns.ID.readValue(cursor));
		// The DATE column value is cast to Date and passed to setDateDate; writing uses getDate.
		item.setDateDate((Date) SpecialRequestColumns.DATE.readValue(cursor));
		// The stored status name goes through findByName, which is the reverse of the name()
		// written below.
		item.setSpecialRequestStatus(SpecialRequestStatus.findByName((String) SpecialRequestColumns.SPECIAL_REQUEST_STATUS.readValue(cursor)));
		item.setProductId((String) SpecialRequestColumns.PRODUCT_ID.readValue(cursor));

		return item;
	}

	@Override
	protected ContentValues createContentValuesFromObject(SpecialRequest item) {
		ContentValues values = new ContentValues();
		
		SpecialRequestColumns.ID.addValue(values, item.getId());
		SpecialRequestColumns.DATE.addValue(values, item.getDate());
		// The status must be non-null, because name() is called on it directly.
		SpecialRequestColumns.SPECIAL_REQUEST_STATUS.addValue(values, item.getSpecialRequestStatus().name());
		SpecialRequestColumns.PRODUCT_ID.addValue(values, item.getProductId());
		
		return values;
	}

}
