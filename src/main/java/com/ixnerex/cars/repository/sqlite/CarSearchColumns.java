/*
 * Describes each column of the car search table and reads and writes its value through the
 * column's DataType. Each constant passes its name, type, SQL qualifier and flags into the
 * constructor, and the getters hand these back. addValue and readValue both key on the column
 * name, so renaming a constant's name string changes what is stored and read. No column here sets
 * a reference.
 */
package com.ixnerex.cars.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "carSearchs" table (see CarSearchRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum CarSearchColumns implements Column {

	/**
	 * The only unique, non-optional column: inserting a row whose id already exists replaces that
	 * row instead of failing, and the id is generated when none is given.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	PICK_UP_DATE("pickUpDate", DataType.DATE, null, true, false),
	DROP_OFF_DATE("dropOffDate", DataType.DATE, null, true, false),
	PICK_UP_IATA_TYPE("pickUpIataType", DataType.TEXT, null, true, false),
	PICK_UP_IATA_CODE("pickUpIataCode", DataType.TEXT, null, true, false),
	DROP_OFF_IATA_TYPE("dropOffIataType", DataType.TEXT, null, true, false),
	DROP_OFF_IATA_CODE("dropOffIataCode", DataType.TEXT, null, true, false),
	DIFFERENT_DROP_OFF_LOCATION_ENABLED("differentDropOffLocationEnabled", DataType.BOOLEAN, null, true, false),
	PICK_UP_NAME("pickUpName", DataType.TEXT, null, true, false),
	DROP_OFF_NAME("dropOffName", DataType.TEXT, null, true, false),
	PICK_UP_COUNTRY_ID("pickUpCountryId", DataType.TEXT, null, true, false),
	DROP_OFF_COUNTRY_ID("dropOffCountryId", DataType.TEXT, null, true, false),
	/**
	 * All columns after ID are optional, non-unique and carry no extra qualifier. The two date
	 * columns use DataType.DATE and the flag uses BOOLEAN, so their stored form is whatever those
	 * types write.
	 */
	SEARCH_TYPE("searchType", DataType.TEXT, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	/**
	 * Used by every constant here; it delegates with a null reference, so getReference always
	 * returns null for this enum.
	 */
	private CarSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private CarSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
		this.reference = reference;
	}

	@Override
	public <T> void addValue(ContentValues contentValues, T value) {
		// Writing is delegated to the column's DataType, keyed by column name, so the value must
		// be of the kind that DataType writes.
		this.dataType.writeValue(contentValues, this.columnName, value);
	}

	@Override
	public <E> E readValue(Cursor cursor) {
		// The cursor must include this column by name. The caller picks the result type E, and a
		// wrong choice fails at the point of use rather than here.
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
