/*
 * Each constant describes one column of a saved package search for the Column interface: its name
 * in the table, its DataType, an extra SQL qualifier, and whether it is optional or unique.
 * Reading and writing a value goes through the column's DataType, keyed by the column name, so the
 * enum itself never converts values. Every constant uses the five-argument constructor, so no
 * column here references another table.
 */
package com.ixnerex.packages.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "packageSearchs" table (see PackageSearchRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum PackageSearchColumns implements Column {

	/**
	 * Only the id is required and unique. Its qualifier, as SQLite reads it in a column
	 * definition, makes the id the primary key, lets an insert that repeats an id replace the old
	 * row, and keeps the ids of deleted rows from being reused.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
	DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
	DESTINATION_COUNTRY_ID("destinationCountryId", DataType.TEXT, null, true, false),
	FROM_ID("fromId", DataType.TEXT, null, true, false),
	FROM_NAME("fromName", DataType.TEXT, null, true, false),
	FROM_COUNTRY_ID("fromCountryId", DataType.TEXT, null, true, false),
	CHECKIN("checkin", DataType.DATE, null, true, false),
	DISTRIBUTION("distribution", DataType.TEXT, null, true, false),
	ADULT_COUNT("adultCount", DataType.INTEGER, null, true, false),
	MINOR_COUNT("minorCount", DataType.INTEGER, null, true, false),
	/**
	 * The stored column name is isExactDateSearch, which differs from the constant's name; rows
	 * are keyed by the stored name.
	 */
	IS_EXACT_SEARCH("isExactDateSearch", DataType.BOOLEAN, null, true, false),
	EXACT_CHECKIN("exactCheckin", DataType.DATE, null, true, false),
	EXACT_CHECKOUT("exactCheckout", DataType.DATE, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	/**
	 * Passes a null reference, so getReference returns null for every constant.
	 */
	private PackageSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private PackageSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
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
