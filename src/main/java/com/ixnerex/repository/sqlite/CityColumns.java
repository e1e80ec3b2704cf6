/*
 * Declares the city table's columns as Column constants, keyed by a text id with an optional
 * country, name, internal id, airport flag and coordinates. Reads and writes go through each
 * constant's DataType using the column name, which keeps the SQL name and the stored type together
 * in one place.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

/**
 * Columns of the "cities" table (see CityRepository). Constructor arguments: column name, data
 * type, extra SQL qualifier, optional, unique (and the referenced table column, if any).
 */
public enum CityColumns implements Column {

	/**
	 * The id is text supplied by the caller rather than generated, and its qualifier adds no ON
	 * CONFLICT clause.
	 */
	ID("id", DataType.TEXT, "PRIMARY KEY", false, true),
	COUNTRY_ID("countryId", DataType.TEXT, null, true, false),
	NAME("name", DataType.TEXT, null, true, false),
	INTERNAL_ID("internalId", DataType.TEXT, null, true, false),
	IS_AIRPORT("isAirport", DataType.BOOLEAN, null, true, false),
	/**
	 * Longitude and latitude are stored as REAL and are optional, so a city row may have no
	 * position.
	 */
	GEO_LOCATION_LONGITUDE("geoLocationLongitude", DataType.REAL, null, true, false),
	GEO_LOCATION_LATITUDE("geoLocationLatitude", DataType.REAL, null, true, false);

	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;
	private Reference reference;

	/**
	 * Five-argument form; the reference stays null since no city column refers to another table.
	 */
	private CityColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this(columnName, dataType, extraQualifier, optional, unique, null);
	}

	private CityColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique, Reference reference) {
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
