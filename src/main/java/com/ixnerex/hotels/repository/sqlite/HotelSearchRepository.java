/*
 * Stores one HotelSearch as a flat SQLite row and builds it back again.
 * createContentValuesFromObject flattens the search, including its nested SortingValue and
 * GeoLocation, into HotelSearchColumns values. createObjectFromCursor reverses this and rebuilds
 * each nested object only when its columns are present. The static helpers look up the HotelSearch
 * repository through the application. storeHotelSearch swaps in a single search, and
 * getDefaultHotelSearch reads the unique stored one and refreshes its date range. Both helpers are
 * marked for worker threads.
 */
package com.ixnerex.hotels.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.jdroid.java.collections.Lists;

import java.util.Date;

public class HotelSearchRepository extends SQLiteRepository<HotelSearch> {

	static final String HOTEL_SEARCHS = "hotelSearchs";

	public HotelSearchRepository(SQLiteHelper sqLiteHelper) {
		super(sqLiteHelper);
	}

	@Override
	protected String getTableName() {
		return HOTEL_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return HotelSearchColumns.values();
	}

	@Override
	protected HotelSearch createObjectFromCursor(Cursor cursor) {
		// The search type is stored as the enum constant's name (see
		// createContentValuesFromObject), so the stored text must match a HotelSearchType constant
		// exactly or valueOf throws.
		HotelSearchType searchType = HotelSearchType.valueOf((String) HotelSearchColumns.SEARCH_TYPE.readValue(cursor));
		HotelSearch hotelSearch = new HotelSearch(searchType);
		// The numeric row id becomes the domain id as a decimal string; writing parses it back
		// with Long.valueOf, so row 7 round-trips as "7".
		hotelSearch.setId(HotelSearchColumns.ID.readValue(cursor).toString());
		hotelSearch.setDestinationId((String) HotelSearchColumns.DESTINATION_ID.readValue(cursor));
		hotelSearch.setDestinationOid((String) HotelSearchColumns.DESTINATION_OID.readValue(cursor));
		hotelSearch.setDestinationName((String) HotelSearchColumns.DESTINATION_NAME.readValue(cursor));
		hotelSearch.setDestinationCountryId((String) HotelSearchColumns.DESTINATION_COUNTRY_ID.readValue(cursor));
		hotelSearch.setCheckin(HotelSearchColumns.CHECKIN.<Date> readValue(cursor));
		hotelSearch.setCheckout(HotelSearchColumns.CHECKOUT.<Date> readValue(cursor));
		hotelSearch.setNights(HotelSearchColumns.NIGHTS.<Integer> readValue(cursor));
		hotelSearch.setRoomCount(HotelSearchColumns.ROOM_COUNT.<Integer> readValue(cursor));
		hotelSearch.setDistribution((String) HotelSearchColumns.DISTRIBUTION.readValue(cursor));
		hotelSearch.setAdultCount(HotelSearchColumns.ADULT_COUNT.<Integer> readValue(cursor));
		hotelSearch.setMinorCount(HotelSearchColumns.MINOR_COUNT.<Integer> readValue(cursor));
		// The sorting value column marks whether a sort choice exists; when it is null,
		// setSortingValue is never called and label, selected and type are not read.
		String sortingValueField = (String) HotelSearchColumns.SORTING_VALUE.readValue(cursor);
		if (sortingValueField != null) {
			SortingValue sortingValue = new SortingValue();
			sortingValue.setValue(sortingValueField);
			sortingValue.setLabel((String) HotelSearchColumns.SORTING_LABEL.readValue(cursor));
			sortingValue.setSelected(HotelSearchColumns.SORTING_SELECTED.<Boolean> readValue(cursor));
			sortingValue.setType((String) HotelSearchColumns.SORTING_TYPE.readValue(cursor));
			hotelSearch.setSortingValue(sortingValue);
		}
		
		Double geoLocationLatitude = (Double) HotelSearchColumns.GEO_LOCATION_LATITUDE.readValue(cursor);
		Double geoLocationLongitude = (Double) HotelSearchColumns.GEO_LOCATION_LONGITUDE.readValue(cursor);
		// Both coordinates must be present; if either column is null, no GeoLocation is set at
		// all.
		if (geoLocationLatitude != null && geoLocationLongitude != null) {
			GeoLocation geoLocation = new GeoLocation();
			geoLocation.setLatitude(geoLocationLatitude);
			geoLocation.setLongitude(geoLocationLongitude);
			hotelSearch.setGeoLocation(geoLocation);
		}
		hotelSearch.setHotelId(HotelSearchColumns.HOTEL_ID.<Long> readValue(cursor));
		hotelSearch.setHasDestinationAirport(HotelSearchColumns.HAS_DESTINATION_AIRPORT.<Boolean> readValue(cursor));
		
		return hotelSearch;
		
	}

	@Override
	protected ContentValues createContentValuesFromObject(HotelSearch hotelSearch) {
		ContentValues values = new ContentValues();
		// A search without an id leaves the ID column out so the database can assign one. An id
		// that is not a decimal number makes Long.valueOf throw NumberFormatException.
		if (hotelSearch.getId() != null) {
			HotelSearchColumns.ID.addValue(values, Long.valueOf(hotelSearch.getId()));
		}
		HotelSearchColumns.DESTINATION_ID.addValue(values, hotelSearch.getDestinationId());
		HotelSearchColumns.DESTINATION_OID.addValue(values, hotelSearch.getDestinationOid());
		HotelSearchColumns.DESTINATION_NAME.addValue(values, hotelSearch.getDestinationName());
		HotelSearchColumns.DESTINATION_COUNTRY_ID.addValue(values, hotelSearch.getDestinationCountryId());
		HotelSearchColumns.CHECKIN.addValue(values, hotelSearch.getCheckin());
		HotelSearchColumns.CHECKOUT.addValue(values, hotelSearch.getCheckout());
		HotelSearchColumns.NIGHTS.addValue(values, hotelSearch.getNights());
		HotelSearchColumns.ROOM_COUNT.addValue(values, hotelSearch.getRoomCount());
		HotelSearchColumns.DISTRIBUTION.addValue(values, hotelSearch.getDistribution());
		HotelSearchColumns.ADULT_COUNT.addValue(values, hotelSearch.getAdultCount());
		HotelSearchColumns.MINOR_COUNT.addValue(values, hotelSearch.getMinorCount());
		SortingValue sortingValue = hotelSearch.getSortingValue();
		// With no sort choice, none of the four sorting columns is put, so reading the row back
		// leaves the search without a SortingValue.
		if (sortingValue != null) {
			HotelSearchColumns.SORTING_VALUE.addValue(values, sortingValue.getValue());
			HotelSearchColumns.SORTING_LABEL.addValue(values, sortingValue.getLabel());
			HotelSearchColumns.SORTING_SELECTED.addValue(values, sortingValue.isSelected());
			HotelSearchColumns.SORTING_TYPE.addValue(values, sortingValue.getType());
		}
		// getSearchType must not be null, because name() is called on it directly.
		HotelSearchColumns.SEARCH_TYPE.addValue(values, hotelSearch.getSearchType().name());
		GeoLocation geoLocation = hotelSearch.getGeoLocation();
		// Longitude and latitude are written together or not at all, matching the both-non-null
		// check on reading.
		if (geoLocation != null) {
			HotelSearchColumns.GEO_LOCATION_LONGITUDE.addValue(values, geoLocation.getLongitude());
			HotelSearchColumns.GEO_LOCATION_LATITUDE.addValue(values, geoLocation.getLatitude());
		}
		HotelSearchColumns.HOTEL_ID.addValue(values, hotelSearch.getHotelId());
		HotelSearchColumns.HAS_DESTINATION_AIRPORT.addValue(values, hotelSearch.hasDestinationAirport());
		return values;
	}

	/**
	 * Reemplaza el hotelSearch por el nuevo
	 */
	@WorkerThread
	public static void storeHotelSearch(HotelSearch hotelSearch) {
		// A null search does nothing. Otherwise replaceAll gets a one-element list, which is the
		// row getDefaultHotelSearch later reads as the unique instance.
		if (hotelSearch != null) {
			Repository<HotelSearch> hotelSearchRepository = CoreAndroidApplication.get().getRepositoryInstance(HotelSearch.class);
			hotelSearchRepository.replaceAll(Lists.newArrayList(hotelSearch));
		}
	}

	/**
	 * Returns null when no search is stored. Otherwise it calls updateRangeDates with the current
	 * configuration on the loaded object before returning it; that change is only in memory and is
	 * not written back here.
	 */
	@Nullable
	@WorkerThread
	public static HotelSearch getDefaultHotelSearch(CurrentConfiguration currentConfiguration) {
		HotelSearch hotelSearch = CoreAndroidApplication.get().getRepositoryInstance(HotelSearch.class).getUniqueInstance();
		if (hotelSearch != null) {
			hotelSearch.updateRangeDates(currentConfiguration);
		}
		return hotelSearch;
	}
}
