/*
 * Keeps the user's flight search in the flightSearchs table, mapping both one-route FlightSearch
 * and multi-route FlightSearchMulti onto one row layout told apart by the dtype column. Writing
 * goes through createContentValuesFromObject and then onStored, which replaces child rows. Reading
 * goes through createObjectFromCursor and then onLoaded, which attaches them. Minors and multi
 * routes sit in their own tables keyed by the parent search id, each handled by a child repository
 * built on the same SQLite helper. The static helpers store one search and read back the single
 * stored one with its date range refreshed.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.List;

public class FlightSearchRepository extends SQLiteRepository<FlightSearchBase> {

	/**
	 * Values stored in the dtype column; rows saved with a marker other than these two cannot be
	 * loaded, since createObjectFromCursor throws for them.
	 */
	private static final String FLIGHT_SEARCH_DTYPE = "FLIGHT_SEARCH_DTYPE";
	private static final String FLIGHT_SEARCH_MULTI_DTYPE = "FLIGHT_SEARCH_MULTI_DTYPE";
	/**
	 * Package-visible so the child column definitions can refer to the parent table.
	 */
	static final String FLIGHT_SEARCHS = "flightSearchs";

	/**
	 * Both child repositories share this repository's SQLite helper.
	 */
	private MinorRepository minorRepository;
	private MultiRouteRepository multiRouteRepository;

	public FlightSearchRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
		this.minorRepository = new MinorRepository(sqliteHelper);
		this.multiRouteRepository = new MultiRouteRepository(sqliteHelper);

	}

	@Override
	protected String getTableName() {
		return FLIGHT_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return FlightSearchColumns.values();
	}

	@Override
	protected FlightSearchBase createObjectFromCursor(Cursor cursor) {

		FlightSearchBase flightSearch;
		// dtype is read first because it decides which subclass to build and which columns are
		// meaningful.
		String dtype = FlightSearchColumns.DTYPE.<String>readValue(cursor);
		if (FLIGHT_SEARCH_DTYPE.equals(dtype)) {
			flightSearch = createFlightSearchFromCursor(cursor);
		} else if (FLIGHT_SEARCH_MULTI_DTYPE.equals(dtype)) {
			flightSearch = createFlightSearchMultiFromCursor(cursor);
		} else {
			// Also reached when dtype is NULL.
			throw new IllegalArgumentException("Invalid DTYPE: " + dtype);
		}

		return flightSearch;
	}

	private FlightSearch createFlightSearchFromCursor(Cursor cursor) {

		FlightSearch flightSearch = new FlightSearch();

		populateFlightSearchBaseFromCursor(flightSearch, cursor);

		flightSearch.setFromId(FlightSearchColumns.FROM_ID.<String>readValue(cursor));
		flightSearch.setFromName(FlightSearchColumns.FROM_NAME.<String>readValue(cursor));
		flightSearch.setFromCountryId(FlightSearchColumns.FROM_COUNTRY_ID.<String>readValue(cursor));
		flightSearch.setDestinationId(FlightSearchColumns.DESTINATION_ID.<String>readValue(cursor));
		flightSearch.setDestinationName(FlightSearchColumns.DESTINATION_NAME.<String>readValue(cursor));
		flightSearch.setDestinationCountryId(FlightSearchColumns.DESTINATION_COUNTRY_ID.<String>readValue(cursor));
		flightSearch.setDepartureDate(FlightSearchColumns.DEPARTURE_DATE.<Date>readValue(cursor));
		flightSearch.setBackDate(FlightSearchColumns.BACK_DATE.<Date>readValue(cursor));
		// The column holds TripType.name(), which the write side stores. A NULL value throws
		// NullPointerException and an unknown name throws IllegalArgumentException.
		flightSearch.setTripType(TripType.valueOf(FlightSearchColumns.TRIP_TYPE.<String>readValue(cursor)));
		flightSearch.setFirstDestinationCityId(FlightSearchColumns.FIRST_DESTINATION_CITY_ID.<String>readValue(cursor));
		flightSearch.setFromAirportCityCode(FlightSearchColumns.FROM_AIRPORT_CITY_CODE.<String>readValue(cursor));
		flightSearch.setFromAirportCityName(FlightSearchColumns.FROM_AIRPORT_CITY_NAME.<String>readValue(cursor));
		// The two flags are read as plain Objects so a NULL column can be detected; each setter is
		// called only when a value is present.
		Object fromIsAirport = FlightSearchColumns.FROM_IS_AIRPORT.readValue(cursor);
		Object destinationIsAirport = FlightSearchColumns.DESTINATION_IS_AIRPORT.readValue(cursor);
		if (fromIsAirport != null) {
			flightSearch.setFromIsAirport((Boolean) fromIsAirport);
		}
		flightSearch.setDestinationAirportCityCode(FlightSearchColumns.DESTINATION_AIRPORT_CITY_CODE.<String>readValue(cursor));
		flightSearch.setDestinationAirportCityName(FlightSearchColumns.DESTINATION_AIRPORT_CITY_NAME.<String>readValue(cursor));

		if (destinationIsAirport != null) {
			flightSearch.setDestinationIsAirport((Boolean) destinationIsAirport);
		}
		return flightSearch;
	}

	private FlightSearchMulti createFlightSearchMultiFromCursor(Cursor cursor) {

		FlightSearchMulti flightSearch = new FlightSearchMulti();

		// A multi row carries only the shared columns; its routes are attached in onLoaded.
		populateFlightSearchBaseFromCursor(flightSearch, cursor);

		return flightSearch;
	}

	private void populateFlightSearchBaseFromCursor(FlightSearchBase flightSearch, Cursor cursor) {

		// The INTEGER id is turned into the String id the domain object uses, for example 7
		// becomes "7".
		flightSearch.setId(FlightSearchColumns.ID.readValue(cursor).toString());
		flightSearch.setAdultCount(FlightSearchColumns.ADULT_COUNT.<Integer>readValue(cursor));

		String sortingValueField = FlightSearchColumns.SORTING_VALUE.<String>readValue(cursor);
		// The four sorting columns are rebuilt only when the value column is set, mirroring the
		// write side, which fills all four only when a SortingValue exists.
		if (sortingValueField != null) {
			SortingValue sortingValue = new SortingValue();
			sortingValue.setValue(sortingValueField);
			sortingValue.setLabel(FlightSearchColumns.SORTING_LABEL.<String>readValue(cursor));
			sortingValue.setSelected(FlightSearchColumns.SORTING_SELECTED.<Boolean>readValue(cursor));
			sortingValue.setType(FlightSearchColumns.SORTING_TYPE.<String>readValue(cursor));
			flightSearch.setSortingValue(sortingValue);
		}

		// Same enum round trip as trip type: the stored name goes through valueOf and fails on
		// NULL or an unknown name.
		flightSearch.setSearchType(FlightSearchType.valueOf(FlightSearchColumns.SEARCH_TYPE.<String>readValue(cursor)));
	}

	@Override
	protected void onLoaded(FlightSearchBase flightSearchBase) {
		if (flightSearchBase instanceof FlightSearchMulti) {
			// Routes are the MultiRoute rows whose parent id equals this search's id.
			List<FlightSearchMulti.MultiRoute> routes = multiRouteRepository.findByField(MultiRouteColumns.PARENT_ID.getColumnName(), flightSearchBase.getId());
			((FlightSearchMulti)flightSearchBase).setRoutes(routes);
		}

		// Minors are loaded for both subclasses.
		List<Minor> minors = minorRepository.findByField(MinorColumns.PARENT_ID.getColumnName(), flightSearchBase.getId());
		flightSearchBase.setMinors(minors);
	}

	@Override
	protected ContentValues createContentValuesFromObject(FlightSearchBase flightSearchBase) {

		ContentValues contentValues;
		// Any FlightSearchBase that is neither a FlightSearch nor a FlightSearchMulti cannot be
		// stored and throws.
		if (flightSearchBase instanceof FlightSearch) {
			contentValues = createContentValuesFromFlightSearch((FlightSearch) flightSearchBase);
		} else if (flightSearchBase instanceof FlightSearchMulti) {
			contentValues = createContentValuesFromFlightSearchMulti((FlightSearchMulti) flightSearchBase);
		} else {
			throw new IllegalArgumentException("Invalid FlightSearchBase sub class: " + flightSearchBase.getClass());
		}

		return contentValues;
	}

	private ContentValues createContentValuesFromFlightSearch(FlightSearch flightSearch) {

		ContentValues contentValues = new ContentValues();

		FlightSearchColumns.DTYPE.addValue(contentValues, FLIGHT_SEARCH_DTYPE);
		populateValuesFromFlightSearchBase(flightSearch, contentValues);

		FlightSearchColumns.FROM_ID.addValue(contentValues, flightSearch.getFromId());
		FlightSearchColumns.FROM_NAME.addValue(contentValues, flightSearch.getFromName());
		FlightSearchColumns.FROM_COUNTRY_ID.addValue(contentValues, flightSearch.getFromCountryId());
		FlightSearchColumns.DESTINATION_ID.addValue(contentValues, flightSearch.getDestinationId());
		FlightSearchColumns.DESTINATION_NAME.addValue(contentValues, flightSearch.getDestinationName());
		FlightSearchColumns.DESTINATION_COUNTRY_ID.addValue(contentValues, flightSearch.getDestinationCountryId());
		FlightSearchColumns.DEPARTURE_DATE.addValue(contentValues, flightSearch.getDepartureDate());
		FlightSearchColumns.BACK_DATE.addValue(contentValues, flightSearch.getBackDate());
		// Stores the enum name, which createFlightSearchFromCursor turns back with valueOf; a null
		// trip type fails here with NullPointerException.
		FlightSearchColumns.TRIP_TYPE.addValue(contentValues, flightSearch.getTripType().name());
		FlightSearchColumns.FIRST_DESTINATION_CITY_ID.addValue(contentValues, flightSearch.getFirstDestinationCityId());
		FlightSearchColumns.FROM_AIRPORT_CITY_CODE.addValue(contentValues, flightSearch.getFromAirportCityCode());
		FlightSearchColumns.FROM_AIRPORT_CITY_NAME.addValue(contentValues, flightSearch.getFromAirportCityName());
		FlightSearchColumns.FROM_IS_AIRPORT.addValue(contentValues, flightSearch.IsFromAirport());
		FlightSearchColumns.DESTINATION_AIRPORT_CITY_CODE.addValue(contentValues, flightSearch.getDestinationAirportCityCode());
		FlightSearchColumns.DESTINATION_AIRPORT_CITY_NAME.addValue(contentValues, flightSearch.getDestinationAirportCityName());
		FlightSearchColumns.DESTINATION_IS_AIRPORT.addValue(contentValues, flightSearch.isDestinationAirport());
		return contentValues;
	}

	private ContentValues createContentValuesFromFlightSearchMulti(FlightSearchMulti flightSearch) {
		ContentValues contentValues = new ContentValues();
		FlightSearchColumns.DTYPE.addValue(contentValues, FLIGHT_SEARCH_MULTI_DTYPE);
		populateValuesFromFlightSearchBase(flightSearch, contentValues);
		return contentValues;
	}

	private void populateValuesFromFlightSearchBase(FlightSearchBase flightSearch, ContentValues contentValues) {
		// With no id the column is left out and AUTOINCREMENT assigns one. Otherwise the string
		// must parse as a long, for example "12" becomes 12L, and because of ON CONFLICT REPLACE
		// it overwrites the row with that id. A non-numeric id throws NumberFormatException.
		if (flightSearch.getId() != null) {
			FlightSearchColumns.ID.addValue(contentValues, Long.valueOf(flightSearch.getId()));
		}
		FlightSearchColumns.ADULT_COUNT.addValue(contentValues, flightSearch.getAdultCount());

		SortingValue sortingValue = flightSearch.getSortingValue();
		// Without a SortingValue the sorting columns are not written, so loading yields no
		// SortingValue.
		if (sortingValue != null) {
			FlightSearchColumns.SORTING_VALUE.addValue(contentValues, sortingValue.getValue());
			FlightSearchColumns.SORTING_LABEL.addValue(contentValues, sortingValue.getLabel());
			FlightSearchColumns.SORTING_SELECTED.addValue(contentValues, sortingValue.isSelected());
			FlightSearchColumns.SORTING_TYPE.addValue(contentValues, sortingValue.getType());
		}

		// The search type must be set; the read side rebuilds it with FlightSearchType.valueOf.
		FlightSearchColumns.SEARCH_TYPE.addValue(contentValues, flightSearch.getSearchType().name());
	}

	@Override
	protected void onStored(FlightSearchBase flightSearchBase) {
		if (flightSearchBase instanceof FlightSearchMulti) {
			// Routes and minors are replaced under the parent id returned by getId(), so they
			// follow the stored search.
			multiRouteRepository.replaceChildren(((FlightSearchMulti)flightSearchBase).getRoutes(), flightSearchBase.getId());
		}
		minorRepository.replaceChildren(flightSearchBase.getMinors(), flightSearchBase.getId());
	}

	@WorkerThread
	public static void storeFlightSearch(FlightSearchBase flightSearch) {
		if (flightSearch != null) {
			Repository<FlightSearchBase> flightSearchRepository = CoreAndroidApplication.get().getRepositoryInstance(FlightSearchBase.class);
			flightSearchRepository.replaceAll(Lists.newArrayList(flightSearch));
		}
	}

	@Nullable
	@WorkerThread
	public static FlightSearchBase getDefaultFlightSearch(CurrentConfiguration flightConfiguration) {
		FlightSearchBase flightSearch = null;
		if (flightConfiguration != null) {
			flightSearch = CoreAndroidApplication.get().getRepositoryInstance(FlightSearchBase.class).getUniqueInstance();
			if (flightSearch != null) {
				flightSearch.updateRangeDates(flightConfiguration);
			}
		}
		return flightSearch;
	}

}
