/*
 * Maps City objects to and from rows of the cities SQLite table through CityColumns, splitting the
 * optional GeoLocation into separate longitude and latitude columns.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.places.City;

public class CityRepository extends SQLiteRepository<City> {

	static final String CITIES = "cities";

	public CityRepository(SQLiteHelper helper) {
		super(helper);
	}

	@Override
	protected String getTableName() {
		return CITIES;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Column[] getColumns() {
		return CityColumns.values();
	}

	@Override
	protected City createObjectFromCursor(Cursor cursor) {
		City city = new City();

		city.setId(CityColumns.ID.readValue(cursor));
		city.setCountryId(CityColumns.COUNTRY_ID.readValue(cursor));
		city.setName(CityColumns.NAME.readValue(cursor));
		city.setInternalId(CityColumns.INTERNAL_ID.readValue(cursor));
		city.setAirport(CityColumns.IS_AIRPORT.readValue(cursor));

		// A GeoLocation is rebuilt only when both coordinates are non-null; for example, longitude
		// 10.5 with a null latitude leaves the city without a location.
		Double longitud = CityColumns.GEO_LOCATION_LONGITUDE.readValue(cursor);
		Double latitud = CityColumns.GEO_LOCATION_LATITUDE.readValue(cursor);
		if (longitud != null && latitud != null) {
			GeoLocation geoLocation = new GeoLocation();
			geoLocation.setLongitude(longitud);
			geoLocation.setLatitude(latitud);
			city.setGeoLocation(geoLocation);
		}
		return city;
	}

	@Override
	protected ContentValues createContentValuesFromObject(City city) {
		ContentValues contentValues = new ContentValues();
		// A null id leaves ID out of the values.
		if (city.getId() != null) {
			CityColumns.ID.addValue(contentValues, city.getId());
		}
		CityColumns.COUNTRY_ID.addValue(contentValues, city.getCountryId());
		CityColumns.NAME.addValue(contentValues, city.getName());
		CityColumns.INTERNAL_ID.addValue(contentValues, city.getInternalId());
		CityColumns.IS_AIRPORT.addValue(contentValues, city.isAirport());

		// Without a GeoLocation both coordinate columns are left out. With one, both are written
		// together, which matches the both-or-none rule used when reading.
		if (city.getGeoLocation() != null) {
			CityColumns.GEO_LOCATION_LONGITUDE.addValue(contentValues, city.getGeoLocation().getLongitude());
			CityColumns.GEO_LOCATION_LATITUDE.addValue(contentValues, city.getGeoLocation().getLatitude());
		}
		return contentValues;
	}
}
