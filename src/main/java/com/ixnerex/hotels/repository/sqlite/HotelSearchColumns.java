/*
 * Describes each column of the stored hotel search table: its SQLite name, data type, extra SQL
 * qualifier, whether it is optional and whether it is unique. addValue and readValue hand the
 * column's own name to its DataType, so a repository can move each field between ContentValues and
 * Cursor rows without naming columns itself. getReference returns null for every column.
 */
package com.ixnerex.hotels.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum HotelSearchColumns implements Column {

	/**
	 * Id del registro de HotelSearch en el repository (no es el id de la busqueda)
	 */
	ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),
	
	/**
	 * Every column after ID is optional and not unique, and has no extra qualifier; ID is the only
	 * required, unique column.
	 */
	DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
	DESTINATION_OID("destinationOid", DataType.TEXT, null, true, false),
	DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
	DESTINATION_COUNTRY_ID("destinationCountryId", DataType.TEXT, null, true, false),
	CHECKIN("checkin", DataType.DATE, null, true, false),
	CHECKOUT("checkout", DataType.DATE, null, true, false),
	NIGHTS("nights", DataType.INTEGER, null, true, false),
	ROOM_COUNT("roomCount", DataType.INTEGER, null, true, false),
	DISTRIBUTION("distribution", DataType.TEXT, null, true, false),
	ADULT_COUNT("adultCount", DataType.INTEGER, null, true, false),
	MINOR_COUNT("minorCount", DataType.INTEGER, null, true, false),
	/**
	 * The four sorting columns together hold one sort choice, and the two geo columns hold one
	 * coordinate pair; the repository writes and reads each group as a unit.
	 */
	SORTING_VALUE("sortingValue", DataType.TEXT, null, true, false),
	SORTING_LABEL("sortingLabel", DataType.TEXT, null, true, false),
	SORTING_SELECTED("sortingSelected", DataType.BOOLEAN, null, true, false),
	SORTING_TYPE("sortingType", DataType.TEXT, null, true, false),
	SEARCH_TYPE("searchType", DataType.TEXT, null, true, false),
	GEO_LOCATION_LONGITUDE("geoLocationLongitude", DataType.REAL, null, true, false),
	GEO_LOCATION_LATITUDE("geoLocationLatitude", DataType.REAL, null, true, false),
	HOTEL_ID("hotelId", DataType.LONG, null, true, false),
	HAS_DESTINATION_AIRPORT("hasDestinationAirport", DataType.BOOLEAN, null, true, false);

	/**
	 * All five are set once by the constructor and only read afterwards; optional and unique are
	 * boxed Booleans because the interface methods return Boolean.
	 */
	private String columnName;
	private DataType dataType;
	private String extraQualifier;
	private Boolean optional;
	private Boolean unique;

	private HotelSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.extraQualifier = extraQualifier;
		this.optional = optional;
		this.unique = unique;
	}

	@Override
	public <T> void addValue(ContentValues cv, T value) {
		// The value must be of a type the column's DataType can write; for example CHECKIN passes
		// a Date to DataType.DATE under the key "checkin".
		this.dataType.writeValue(cv, this.columnName, value);
	}

	@Override
	public <E> E readValue(Cursor cursor) {
		// The caller picks the result type E, so a wrong type argument shows up only when the
		// returned value is used, as a ClassCastException.
		return this.dataType.readValue(cursor, this.columnName);
	}

	@Override
	public DataType getDataType() {
		return dataType;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public String getExtraQualifier() {
		return extraQualifier;
	}

	@Override
	public Boolean isOptional() {
		return optional;
	}

	@Override
	public Boolean isUnique() {
		return unique;
	}

	@Override
	public Reference getReference() {
		return null;
	}

}
