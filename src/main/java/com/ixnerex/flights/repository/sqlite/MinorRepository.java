/*
 * Keeps the minors of flight searches in the minors table, one row per minor with its id, parent
 * search id and age range. FlightSearchRepository loads them by parent id and replaces them
 * whenever a search is stored.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.flights.domain.Minor;

public class MinorRepository extends SQLiteRepository<Minor> {

	static final String MINORS = "minors";

	public MinorRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return MINORS;
	}

	@Override
	protected Column[] getColumns() {
		return MinorColumns.values();
	}

	@Override
	protected Minor createObjectFromCursor(Cursor cursor) {
		Minor minor = new Minor();
		// The INTEGER primary key becomes the domain's String id.
		minor.setId(MinorColumns.ID.readValue(cursor).toString());
		minor.setParentId(MinorColumns.PARENT_ID.<String>readValue(cursor));
		minor.setAgeRange(MinorColumns.AGE_RANGE.<Integer>readValue(cursor));
		return minor;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Minor minor) {

		ContentValues contentValues = new ContentValues();

		// As with flight searches, a missing id is left to the database, and a present id must be
		// a numeric string.
		if (minor.getId() != null) {
			MinorColumns.ID.addValue(contentValues, Long.valueOf(minor.getId()));
		}
		// Links the minor to its flight search row; this is the field the parent repository
		// queries by.
		MinorColumns.PARENT_ID.addValue(contentValues, minor.getParentId());
		MinorColumns.AGE_RANGE.addValue(contentValues, minor.getAgeRange());

		return contentValues;
	}
}
