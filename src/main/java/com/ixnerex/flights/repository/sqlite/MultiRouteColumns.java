/*
 * Describes each column of the multiRoutes table in the same form as the other column enums: name,
 * DataType, SQL qualifier, optional and unique flags, and an optional reference. Shared SQLite
 * code reads these settings to build the schema. addValue and readValue pass the column's name to
 * its DataType, which converts values for ContentValues and Cursor.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "multiRoutes" table: the routes of a stored multi-destination flight search (see MultiRouteRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum MultiRouteColumns implements Column {

	/**
	 * A TEXT primary key without AUTOINCREMENT, so the writer must supply each route's id.
	 */
	ID("id", DataType.TEXT, "PRIMARY KEY", false, true),
	/**
	 * Ties each route to its search through the id column of flightSearchs.
	 */
	PARENT_ID("parentId", DataType.TEXT, null, false, true, new Reference("flightSearchs", "id")),
	/**
	 * This column and all below are optional, so a partly filled route can be stored with nulls.
	 */
	FROM_ID("fromId", DataType.TEXT, null, true, false),
	FROM_NAME("fromName", DataType.TEXT, null, true, false),
	FROM_COUNTRY("fromCountry", DataType.TEXT, null, true, false),
	FIRST_DESTINATION_CITY_ID("firstDestinationCityId", DataType.TEXT, null, true, false),
	DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
	DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
	DESTINATION_COUNTRY("destinationCountry", DataType.TEXT, null, true, false),
	/**
	 * DATE and BOOLEAN columns rely on their DataType to convert values to and from what SQLite
	 * stores.
	 */
	DEPARTURE_DATE("departureDate", DataType.DATE, null, true, false),
	DESTINATION_IS_AIRPORT("destinationIsAirport", DataType.BOOLEAN, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	/**
	 * Shorthand for a column with no foreign reference; it passes null as the reference.
	 */
	private MultiRouteColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private MultiRouteColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
		this.reference = reference;
	}

	@Override
	public <T> void addValue(ContentValues contentValues, T value) {
		// Writes under this column's name; the DataType chooses how the value is put.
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
