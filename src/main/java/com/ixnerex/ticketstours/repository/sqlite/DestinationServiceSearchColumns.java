/*
 * Describes each column of the destination service search table to the shared SQLite layer: its
 * SQL name, data type, extra qualifier, optional and unique flags, and a referenced column. The
 * generic repository code reads these through the Column methods to build the table and to move
 * values in and out of rows. addValue and readValue both hand the work to the column's DataType,
 * keyed by the column name, so the type chosen here fixes how each value is converted.
 */
package com.ixnerex.ticketstours.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "destinationServiceSearch" table (see DestinationServiceSearchRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum DestinationServiceSearchColumns implements Column {

	/**
	 * The only required column; with ON CONFLICT REPLACE, SQLite replaces the stored row when an
	 * insert brings an id that is already present.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	/**
	 * Every other column is optional and not unique, so a row may leave any of them empty.
	 */
	SORTING_VALUE("sortingValue", DataType.TEXT, null, true, false),
	SORTING_LABEL("sortingLabel", DataType.TEXT, null, true, false),
	SORTING_SELECTED("sortingSelected", DataType.BOOLEAN, null, true, false),
	SORTING_TYPE("sortingType", DataType.TEXT, null, true, false),
	SELECTED_DESTINATION_SERVICE_ID("selectedDestinationServiceId", DataType.TEXT, null, true, false),
	CITY_CODE("cityCode", DataType.TEXT, null, true, false),
	CITY_NAME("cityName", DataType.TEXT, null, true, false),
	CITY_COUNTRY_CODE("cityCountryCode", DataType.TEXT, null, true, false),
	CITY_COUNTRY_NAME("cityCountryName", DataType.TEXT, null, true, false),
	CITY_STATE_NAME("cityStateName", DataType.TEXT, null, true, false),
	CITY_DISTANCE("cityDistance", DataType.INTEGER, null, true, false),
	CITY_FULL_NAME("cityFullName", DataType.TEXT, null, true, false),
	CITY_PICTURE("cityPicture", DataType.TEXT, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	private DestinationServiceSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		// No constant passes a reference, so getReference returns null for all of them.
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private DestinationServiceSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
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
		// The type E is picked by the caller's assignment without a check, so reading a column
		// into the wrong Java type fails at that assignment.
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
