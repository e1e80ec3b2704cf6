/*
 * Lists the columns of the app rating table as Column constants: flags for whether the user rated
 * or declined, whether rating is on, two load counters with their optional minimums, and the last
 * version code checked. Each constant delegates writing to ContentValues and reading from a Cursor
 * to its DataType under its column name, so the repository side only has to choose the constant.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "appRating" table (see AppRatingRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum AppRatingColumns implements Column {

	/**
	 * Integer key that SQLite assigns itself; inserting a row with an id already present replaces
	 * the old row.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	RATED("rated", DataType.BOOLEAN, null, false, false),
	NO_THANKS("noThanks", DataType.BOOLEAN, null, false, false),
	RATING_ENABLED("ratingEnabled", DataType.BOOLEAN, null, false, false),
	APP_LOADS("appLoads", DataType.LONG, null, false, false),
	PRODUCT_LOADS("productLoads", DataType.LONG, null, false, false),
	/**
	 * The two minimums and the version code are the only columns flagged optional; the counters
	 * and flags above are all flagged required.
	 */
	MIN_APP_LOADS("minAppLoads", DataType.LONG, null, true, false),
	MIN_PRODUCT_LOADS("minProductLoads", DataType.LONG, null, true, false),
	LAST_CHECKED_VERSION_CODE("lastCheckedVersionCode", DataType.INTEGER, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	/**
	 * Passes a null reference because none of these columns points at another table.
	 */
	private AppRatingColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private AppRatingColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
		this.reference = reference;
	}

	@Override
	public <T> void addValue(ContentValues contentValues, T value) {
		this.dataType.writeValue(contentValues, this.columnName, value);
	}

	@Override
	public <E> E readValue(Cursor cursor) {
		return this.dataType.readValue(cursor, this.columnName);
	}

	@Override
	public DataType getDataType() {
		return this.dataType;
	}

	@Override
	public String getColumnName() {
		return this.columnName;
	}

	@Override
	public String getExtraQualifier() {
		return this.extraQualifier;
	}

	@Override
	public Boolean isOptional() {
		return this.optional;
	}

	@Override
	public Boolean isUnique() {
		return this.unique;
	}

	@Override
	public Reference getReference() {
		return this.reference;
	}
}
