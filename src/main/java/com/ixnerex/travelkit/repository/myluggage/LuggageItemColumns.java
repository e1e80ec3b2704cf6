/*
 * Describes each column of the luggage item table to the shared SQLite layer, with every column
 * required. The Column methods expose the settings given to each constant, and values are written
 * and read through the column's DataType under its column name.
 */
package com.ixnerex.travelkit.repository.myluggage;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "luggageItem" table (see LuggageItemRepository). An item is unique by name. Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum LuggageItemColumns implements Column {

	/**
	 * With ON CONFLICT REPLACE, inserting an id already stored replaces that row; its unique flag
	 * is false, but as primary key its values stay distinct in SQL.
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, false),
	NAME("name", DataType.TEXT, null, false, true),
	/**
	 * Three required BOOLEAN flags; how a boolean is stored is up to DataType.
	 */
	IS_ADDED_BY_USER("isAddedByUser", DataType.BOOLEAN, null, false, false),
	IS_CHECKED("isChecked", DataType.BOOLEAN, null, false, false),
	IS_ACTIVE("isActive", DataType.BOOLEAN, null, false, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	private LuggageItemColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		// No constant passes a reference, so getReference returns null for all of them.
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private LuggageItemColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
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
		// E is chosen by the caller's assignment without a check, so a wrong target type fails
		// there.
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
