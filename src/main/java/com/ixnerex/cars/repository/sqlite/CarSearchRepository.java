/*
 * Stores a car search as a row in a SQLite table and rebuilds it from a cursor.
 * createObjectFromCursor and createContentValuesFromObject are inverse mappings over
 * CarSearchColumns. Enum fields are stored by their names, and the string id is stored as a long.
 * The static helpers reach the table through the application's repository lookup: storeCarSearch
 * passes a one-element list to replaceAll, and getDefaultCarSearch reads getUniqueInstance back
 * and refreshes its date range from the current configuration. Both helpers are marked
 * @WorkerThread, so they belong off the main thread.
 */
package com.ixnerex.cars.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.collections.Lists;

import java.util.Date;

public class CarSearchRepository extends SQLiteRepository<CarSearch> {

	/**
	 * This is the table name, kept package-private so other classes in this package can refer to
	 * it.
	 */
	static final String CAR_SEARCHS = "carSearchs";

	public CarSearchRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CAR_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return CarSearchColumns.values();
	}

	@Override
	protected CarSearch createObjectFromCursor(Cursor cursor) {
		CarSearch carSearch = new CarSearch();
		// The numeric id is read back in string form, mirroring the Long.valueOf conversion on
		// write; e.g. a stored 7 becomes "7".
		carSearch.setId(CarSearchColumns.ID.readValue(cursor).toString());
		carSearch.setPickUpDate((Date)CarSearchColumns.PICK_UP_DATE.readValue(cursor));
		carSearch.setDropOffDate((Date)CarSearchColumns.DROP_OFF_DATE.readValue(cursor));
		// The type columns hold enum names, and findByName maps a stored name back to a
		// CarIataCodeType.
		carSearch.setPickUpIataType(CarIataCodeType.findByName((String) CarSearchColumns.PICK_UP_IATA_TYPE.readValue(cursor)));
		carSearch.setPickUpIataCode((String) CarSearchColumns.PICK_UP_IATA_CODE.readValue(cursor));
		carSearch.setDropOffIataType(CarIataCodeType.findByName((String) CarSearchColumns.DROP_OFF_IATA_TYPE.readValue(cursor)));
		carSearch.setDropOffIataCode((String) CarSearchColumns.DROP_OFF_IATA_CODE.readValue(cursor));
		carSearch.setDifferentDropOffLocationEnabled((Boolean) CarSearchColumns.DIFFERENT_DROP_OFF_LOCATION_ENABLED.readValue(cursor));
		carSearch.setPickUpName((String) CarSearchColumns.PICK_UP_NAME.readValue(cursor));
		carSearch.setDropOffName((String) CarSearchColumns.DROP_OFF_NAME.readValue(cursor));
		carSearch.setPickUpCountryId((String) CarSearchColumns.PICK_UP_COUNTRY_ID.readValue(cursor));
		carSearch.setDropOffCountryId((String) CarSearchColumns.DROP_OFF_COUNTRY_ID.readValue(cursor));
		// Enum.valueOf throws IllegalArgumentException for a stored name that matches no
		// CarSearchType constant, and NullPointerException for a null name.
		carSearch.setSearchType(CarSearchType.valueOf((String) CarSearchColumns.SEARCH_TYPE.readValue(cursor)));
		return carSearch;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CarSearch item) {
		ContentValues values = new ContentValues();
		// A null id leaves the column out of the values. A set id must be decimal text such as
		// "42", or Long.valueOf throws NumberFormatException.
		if (item.getId() != null) {
			CarSearchColumns.ID.addValue(values, Long.valueOf(item.getId()));
		}
		CarSearchColumns.PICK_UP_DATE.addValue(values, item.getPickUpDate());
		CarSearchColumns.DROP_OFF_DATE.addValue(values, item.getDropOffDate());
		// The pick-up type is dereferenced without a check, so it must be set; the drop-off type
		// below is optional and is left out when null.
		CarSearchColumns.PICK_UP_IATA_TYPE.addValue(values, item.getPickUpIataType().name());
		CarSearchColumns.PICK_UP_IATA_CODE.addValue(values, item.getPickUpIataCode());
		if (item.getDropOffIataType() != null) {
			CarSearchColumns.DROP_OFF_IATA_TYPE.addValue(values, item.getDropOffIataType().name());
		}
		CarSearchColumns.DROP_OFF_IATA_CODE.addValue(values, item.getDropOffIataCode());
		CarSearchColumns.DIFFERENT_DROP_OFF_LOCATION_ENABLED.addValue(values, item.isDifferentDropOffLocationEnabled());
		CarSearchColumns.PICK_UP_NAME.addValue(values, item.getPickUpName());
		CarSearchColumns.DROP_OFF_NAME.addValue(values, item.getDropOffName());
		CarSearchColumns.PICK_UP_COUNTRY_ID.addValue(values, item.getPickUpCountryId());
		CarSearchColumns.DROP_OFF_COUNTRY_ID.addValue(values, item.getDropOffCountryId());
		// The search type is dereferenced here as well, so it must be non-null before saving.
		CarSearchColumns.SEARCH_TYPE.addValue(values, item.getSearchType().name());
		return values;
	}

	@WorkerThread
	public static void storeCarSearch(CarSearch carSearch) {
		// A null search is ignored and the stored rows are not touched.
		if (carSearch != null) {
			Repository<CarSearch> carSearchRepository = CoreAndroidApplication.get().getRepositoryInstance(CarSearch.class);
			carSearchRepository.replaceAll(Lists.newArrayList(carSearch));
		}
	}

	@Nullable
	@WorkerThread
	public static CarSearch getDefaultCarSearch(CurrentConfiguration currentConfiguration) {
		CarSearch carSearch = CoreAndroidApplication.get().getRepositoryInstance(CarSearch.class).getUniqueInstance();
		// A stored search is refreshed before it is returned; if nothing is stored, null is
		// returned.
		if (carSearch != null) {
			carSearch.updateRangeDates(currentConfiguration);
		}
		return carSearch;
	}
}
