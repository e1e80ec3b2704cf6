/*
 * Defines each column of the countries table as an enum constant that carries its SQL definition:
 * name, data type, extra qualifier, optional flag, unique flag and reference. Reading and writing
 * values is delegated to the column's DataType, keyed by the column name, so the constants both
 * describe the schema and move values between ContentValues or a Cursor and Java objects.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "countries" table (see CountryRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum CountryColumns implements Column {

	/**
	 * Only the id is the primary key and unique; name is the other column that is not optional.
	 */
	ID("id", DataType.TEXT, "PRIMARY KEY", false, true),
	NAME("name", DataType.TEXT, null, false, false),
	PHONE_CODE("phoneCode", DataType.TEXT, null, true, false),
	INTL_ACCESS_CODE("intlAccessCode", DataType.TEXT, null, true, false),
	OID("oid", DataType.TEXT, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	/**
	 * None of these columns references another table, so every constant passes through here with a
	 * null reference.
	 */
	private CountryColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private CountryColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
		this.reference = reference;
	}

	@Override
	public <T> void addValue(ContentValues contentValues, T value) {
		// The value is written under this column's name in the format its DataType uses; the same
		// DataType reads it back in readValue.
		this.dataType.writeValue(contentValues, this.columnName, value);
	}

	@Override
	public <E> E readValue(Cursor cursor) {
		// The result type is inferred at the call site, so asking for the wrong type fails only
		// when the value is used.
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
