/*
 * Stores recently searched cities in an SQLite table, capped at five entries. Rows map to
 * CitySearch objects column by column in both directions. The static helpers read all stored
 * searches through the application's repository, merge in a new one, and rewrite the whole table
 * only when the list changed, so they must run off the main thread.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.jdroid.java.collections.Lists;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CitySearchRepository extends SQLiteRepository<CitySearch> {

	static final String CITY_SEARCHS = "citySearchs";
	/**
	 * Most searches remembered; once this many are stored, a new city replaces an entry instead of
	 * growing the list.
	 */
	static final int CITY_SEARCHS_CACHE_SIZE = 5;

	public CitySearchRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CITY_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return CitySearchColumns.values();
	}

	@Override
	protected CitySearch createObjectFromCursor(Cursor cursor) {
		String id = CitySearchColumns.ID.readValue(cursor);
		String name = CitySearchColumns.NAME.readValue(cursor);
		String countryId = CitySearchColumns.COUNTRY_ID.readValue(cursor);
		CitySearch citySearch = new CitySearch(id, name, countryId);
		// The last search date is read separately because the constructor takes only id, name and
		// country.
		citySearch.setLastSearch(CitySearchColumns.LAST_SEARCH.<Date> readValue(cursor));
		return citySearch;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CitySearch item) {
		ContentValues values = new ContentValues();
		CitySearchColumns.ID.addValue(values, item.getId());
		CitySearchColumns.NAME.addValue(values, item.getName());
		CitySearchColumns.COUNTRY_ID.addValue(values, item.getCountryId());
		CitySearchColumns.LAST_SEARCH.addValue(values, item.getLastSearch());
		return values;
	}

	@Nullable
	@WorkerThread
	public static List<CitySearch> getSearchedCities() {
		Repository<CitySearch> citySearchRepository = CoreAndroidApplication.get().getRepositoryInstance(CitySearch.class);
		return citySearchRepository.getAll();
	}

	@WorkerThread
	public static void addLatestSearchedCity(CitySearch citySearch) {
		List<CitySearch> searchedCities = getSearchedCities();
		if (searchedCities == null) {
			searchedCities = Lists.newArrayList();
		}
		boolean added = addLatestSearchedCity(searchedCities, citySearch);
		// replaceAll rewrites the table from the in-memory list, so it is skipped when the city
		// was already stored.
		if (added) {
			CoreAndroidApplication.get().getRepositoryInstance(CitySearch.class).replaceAll(searchedCities);
		}
	}

	@WorkerThread
	private static boolean addLatestSearchedCity(List<CitySearch> searchedCities, CitySearch latestSearchedCity) {
		boolean wasAdded;
		// contains uses CitySearch equality, so repeating a search for a stored city leaves the
		// list and its last search dates unchanged.
		if (!searchedCities.contains(latestSearchedCity)) {
			if (searchedCities.size() == CITY_SEARCHS_CACHE_SIZE) {
				// Cache is full: sort and overwrite the last entry
				Collections.sort(searchedCities);
				searchedCities.set(CITY_SEARCHS_CACHE_SIZE - 1, latestSearchedCity);
			} else {
				searchedCities.add(latestSearchedCity);
			}
			wasAdded = true;
		} else {
			wasAdded = false;
		}
		return wasAdded;
	}
}
