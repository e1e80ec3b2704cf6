/*
 * Maps MultiRoute objects to and from rows of the "multiRoutes" SQLite table for the shared
 * SQLiteRepository base, which gets the table name and column set from the overrides here. Reading
 * a row goes from the cursor through each MultiRouteColumns entry's readValue into a setter.
 * Writing goes from a getter through addValue into ContentValues. Both conversion methods touch
 * the same eleven columns, so a column added to the enum must be added to both methods for objects
 * to round-trip.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.flights.domain.FlightSearchMulti.MultiRoute;

import java.util.Date;

public class MultiRouteRepository extends SQLiteRepository<MultiRoute> {

	/**
	 * Package-private, so other classes in this package can refer to the same table name.
	 */
	static final String MULTI_ROUTES = "multiRoutes";

	public MultiRouteRepository(SQLiteHelper sqLiteHelper) {
		super(sqLiteHelper);
	}

	@Override
	protected String getTableName() {
		return MULTI_ROUTES;
	}
	
	@Override
	protected Column[] getColumns() {
		// Tells the base class which columns the table holds, in the order the enum declares them.
		return MultiRouteColumns.values();
	}
	
	@Override
	protected MultiRoute createObjectFromCursor(Cursor cursor) {
		MultiRoute multiRoute = new MultiRoute();
		
        // readValue returns Object, so each result is cast to the type its setter expects; a
        // column whose value has another type raises ClassCastException here.
        multiRoute.setId((String) MultiRouteColumns.ID.readValue(cursor));
        multiRoute.setParentId((String) MultiRouteColumns.PARENT_ID.readValue(cursor));
        multiRoute.setFromId((String) MultiRouteColumns.FROM_ID.readValue(cursor));
        multiRoute.setFromName((String) MultiRouteColumns.FROM_NAME.readValue(cursor));
        multiRoute.setFromCountry((String) MultiRouteColumns.FROM_COUNTRY.readValue(cursor));
        multiRoute.setFirstDestinationCityId((String) MultiRouteColumns.FIRST_DESTINATION_CITY_ID.readValue(cursor));
        multiRoute.setDestinationId((String) MultiRouteColumns.DESTINATION_ID.readValue(cursor));
        multiRoute.setDestinationName((String) MultiRouteColumns.DESTINATION_NAME.readValue(cursor));
        multiRoute.setDestinationCountry((String) MultiRouteColumns.DESTINATION_COUNTRY.readValue(cursor));
        // DEPARTURE_DATE and DESTINATION_IS_AIRPORT are cast to Date and Boolean, so those
        // columns' readValue must produce these types rather than raw strings or integers.
        multiRoute.setDepartureDate((Date) MultiRouteColumns.DEPARTURE_DATE.readValue(cursor));
        multiRoute.setDestinationIsAirport((Boolean) MultiRouteColumns.DESTINATION_IS_AIRPORT.readValue(cursor));
        
        return multiRoute;
	}

	@Override
	protected ContentValues createContentValuesFromObject(MultiRoute multiRoute) {
        // Each column writes its own key into this map through addValue, so key names live only in
        // the column enum.
        ContentValues values = new ContentValues();

        MultiRouteColumns.ID.addValue(values, multiRoute.getId());
        MultiRouteColumns.PARENT_ID.addValue(values, multiRoute.getParentId());
        MultiRouteColumns.FROM_ID.addValue(values, multiRoute.getFromId());
        MultiRouteColumns.FROM_NAME.addValue(values, multiRoute.getFromName());
        MultiRouteColumns.FROM_COUNTRY.addValue(values, multiRoute.getFromCountry());
        MultiRouteColumns.FIRST_DESTINATION_CITY_ID.addValue(values, multiRoute.getFirstDestinationCityId());
        MultiRouteColumns.DESTINATION_ID.addValue(values, multiRoute.getDestinationId());
        MultiRouteColumns.DESTINATION_NAME.addValue(values, multiRoute.getDestinationName());
        MultiRouteColumns.DESTINATION_COUNTRY.addValue(values, multiRoute.getDestinationCountry());
        MultiRouteColumns.DEPARTURE_DATE.addValue(values, multiRoute.getDepartureDate());
        // The boolean getter is named isDestinationIsAirport; it pairs with
        // setDestinationIsAirport above so the flag round-trips.
        MultiRouteColumns.DESTINATION_IS_AIRPORT.addValue(values, multiRoute.isDestinationIsAirport());

        return values;
	}
}
