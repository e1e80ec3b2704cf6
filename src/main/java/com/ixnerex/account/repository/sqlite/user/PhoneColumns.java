/*
 * Defines the phone table's columns as constants that carry their SQL name, DataType and flags.
 * The repository code builds and queries the table through the Column getters. Each constant moves
 * its own value in and out of ContentValues and Cursor rows by way of its DataType.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "phones" table: the phones of a user (see PhoneRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum PhoneColumns implements Column {

	ID("id", DataType.TEXT, "PRIMARY KEY", false, true),
	/**
	 * Not unique, so one user may have several phones, each pointing at users.id.
	 */
	PARENT_ID("parentId", DataType.TEXT, null, false, false, new Reference("users", "id")),
	TYPE("type", DataType.TEXT, null, true, false),
	COUNTRY_CODE("countryCode", DataType.TEXT, null, true, false),
	AREA_CODE("areaCode", DataType.TEXT, null, true, false),
	NUMBER("number", DataType.TEXT, null, true, false),
	/**
	 * The enum name PRIMARY differs from the column name isPrimary, so queries must use
	 * getColumnName and not name().
	 */
	PRIMARY("isPrimary", DataType.BOOLEAN, null, true, false),
	/**
	 * The only required column besides the keys; the number parts and type may be absent.
	 */
	SYNC_STATUS("syncStatus", DataType.TEXT, null, false, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	private PhoneColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private PhoneColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
		this.reference = reference;
	}

	@Override
	public <T> void addValue(ContentValues contentValues, T value) {
		// Delegates entirely to the DataType, keyed by columnName; the column adds no conversion
		// of its own.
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
