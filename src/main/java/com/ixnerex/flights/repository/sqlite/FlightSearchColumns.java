/*
 * Schema of the flightSearchs table, one constant per column with its SQLite name, data type,
 * extra SQL qualifier and optional and unique flags. Values move in and out of the table through
 * the constant's DataType, so callers use addValue and readValue on a constant instead of handling
 * names and conversions themselves. One-route and multi-route searches share these columns, and
 * DTYPE tells them apart.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.DataType;
import com.ixnerex.commons.repository.sqlite.Reference;

public enum FlightSearchColumns implements Column {

    /**
     * With ON CONFLICT REPLACE, inserting a row whose id already exists overwrites that row; a row
     * inserted without an id gets one from AUTOINCREMENT. This is the only column marked unique.
     */
    ID("id", DataType.INTEGER, "PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT", false, true),

    /**
     * Required discriminator holding the subtype marker written by FlightSearchRepository; every
     * other column besides id is optional.
     */
    DTYPE("dtype", DataType.TEXT, null, false, false),
    /**
     * The remaining columns are optional because a multi-route row writes only dtype, id, adult
     * count, sorting and search type, leaving route, date and airport columns empty.
     */
    ADULT_COUNT("adultCount", DataType.INTEGER, null, true, false),
    SORTING_VALUE("sortingValue", DataType.TEXT, null, true, false),
    SORTING_LABEL("sortingLabel", DataType.TEXT, null, true, false),
    SORTING_SELECTED("sortingSelected", DataType.BOOLEAN, null, true, false),
    SORTING_TYPE("sortingType", DataType.TEXT, null, true, false),
    SEARCH_TYPE("searchType", DataType.TEXT, null, true, false),
    FROM_ID("fromId", DataType.TEXT, null, true, false),
    FROM_NAME("fromName", DataType.TEXT, null, true, false),
    FROM_COUNTRY_ID("fromCountryId", DataType.TEXT, null, true, false),
    DESTINATION_ID("destinationId", DataType.TEXT, null, true, false),
    DESTINATION_NAME("destinationName", DataType.TEXT, null, true, false),
    DESTINATION_COUNTRY_ID("destinationCountryId", DataType.TEXT, null, true, false),
    /**
     * DATE columns; how a date is stored and read back is decided by DataType.DATE.
     */
    DEPARTURE_DATE("departureDate", DataType.DATE, null, true, false),
    BACK_DATE("backDate", DataType.DATE, null, true, false),
    TRIP_TYPE("tripType", DataType.TEXT, null, true, false),
    FIRST_DESTINATION_CITY_ID("firstDestinationCityId", DataType.TEXT, null, true, false),
    FROM_AIRPORT_CITY_CODE("fromAirportCityCode", DataType.TEXT, null, true, false),
    FROM_AIRPORT_CITY_NAME("fromAirportCityName", DataType.TEXT, null, true, false),
    /**
     * Read back as an Object that may be null, which FlightSearchRepository checks before applying
     * it.
     */
    FROM_IS_AIRPORT("fromIsAirport", DataType.BOOLEAN, null, true, false),
    DESTINATION_AIRPORT_CITY_CODE("destinationAirportCityCode", DataType.TEXT, null, true, false),
    DESTINATION_AIRPORT_CITY_NAME("destinationAirportCityName", DataType.TEXT, null, true, false),
    DESTINATION_IS_AIRPORT("destinationIsAirport", DataType.BOOLEAN, null, true, false);

    private String columnName;
    private DataType dataType;
    private String extraQualifier;
    private Boolean optional;
    private Boolean unique;

    /**
     * Optional and unique are boxed Booleans because the Column interface exposes them that way.
     */
    private FlightSearchColumns(String columnName, DataType dataType, String extraQualifier, Boolean optional, Boolean unique) {
        this.columnName = columnName;
        this.dataType = dataType;
        this.extraQualifier = extraQualifier;
        this.optional = optional;
        this.unique = unique;
    }

    @Override
    public <T> void addValue(ContentValues contentValues, T value) {
        // Conversion to the stored form is left entirely to the column's DataType, keyed by this
        // column's name.
        this.dataType.writeValue(contentValues, this.columnName, value);
    }

    @Override
    public <E> E readValue(Cursor cursor) {
        // The caller fixes E, as in .<String>readValue(cursor); nothing here checks it against the
        // column's data type.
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
        // No column in this table carries a Reference.
        return null;
    }
}
