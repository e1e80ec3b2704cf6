/*
 * Stores PackageSearch2 objects in the SQLite table packageSearchs, mapping each field to a
 * PackageSearchColumns column in both directions. The SQLiteRepository base drives
 * createContentValuesFromObject for writes and createObjectFromCursor for reads. The static
 * helpers do not use a given instance: they fetch the repository registered for PackageSearch2
 * from CoreAndroidApplication. storePackageSearch hands replaceAll a one-element list, and
 * getDefaultPackageSearch reads it back with getUniqueInstance before refreshing its dates against
 * the current configuration.
 */
package com.ixnerex.packages.repository.sqlite;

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
import com.ixnerex.packages.domain.PackageSearch2;
import com.jdroid.java.collections.Lists;

import java.util.Date;

public class PackageSearchRepository extends SQLiteRepository<PackageSearch2> {

	/**
	 * Package-private so code in this package can refer to the same table name.
	 */
	static final String PACKAGE_SEARCHS = "packageSearchs";

	public PackageSearchRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return PACKAGE_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return PackageSearchColumns.values();
	}

	@Override
	protected PackageSearch2 createObjectFromCursor(final Cursor cursor) {
		PackageSearch2 packageSearch = new PackageSearch2();
		// The id is stored as a number (see Long.valueOf on write) and turned back into text here,
		// so "42" is written as 42 and read back as "42".
		packageSearch.setId(PackageSearchColumns.ID.readValue(cursor).toString());
		// Each cast relies on the column's readValue returning the type that was written, e.g.
		// Date for CHECKIN and Boolean for IS_EXACT_SEARCH.
		packageSearch.setDestinationId((String)PackageSearchColumns.DESTINATION_ID.readValue(cursor));
		packageSearch.setDestinationName((String)PackageSearchColumns.DESTINATION_NAME.readValue(cursor));
		packageSearch.setDestinationCountryId((String)PackageSearchColumns.DESTINATION_COUNTRY_ID.readValue(cursor));
		packageSearch.setFromId((String)PackageSearchColumns.FROM_ID.readValue(cursor));
		packageSearch.setFromName((String)PackageSearchColumns.FROM_NAME.readValue(cursor));
		packageSearch.setFromCountryId((String)PackageSearchColumns.FROM_COUNTRY_ID.readValue(cursor));
		packageSearch.setCheckin((Date)PackageSearchColumns.CHECKIN.readValue(cursor));
		packageSearch.setDistribution((String)PackageSearchColumns.DISTRIBUTION.readValue(cursor));
		packageSearch.setAdultCount((Integer)PackageSearchColumns.ADULT_COUNT.readValue(cursor));
		packageSearch.setMinorCount((Integer)PackageSearchColumns.MINOR_COUNT.readValue(cursor));
		packageSearch.setExactDateSearch((Boolean)PackageSearchColumns.IS_EXACT_SEARCH.readValue(cursor));

		// The stored exact dates are not set directly; both go to
		// loadDefaultExactCheckinAndCheckoutIfRequired, which decides what the object keeps.
		Date exactCheckin = (Date)PackageSearchColumns.EXACT_CHECKIN.readValue(cursor);
		Date exactCheckout = (Date)PackageSearchColumns.EXACT_CHECKOUT.readValue(cursor);
		packageSearch.loadDefaultExactCheckinAndCheckoutIfRequired(exactCheckin, exactCheckout);

		return packageSearch;
	}

	@Override
	protected ContentValues createContentValuesFromObject(PackageSearch2 item) {

		ContentValues contentValues = new ContentValues();
		// The id is added only when present, so a search without one leaves the column out of the
		// values; a non-numeric id makes Long.valueOf throw NumberFormatException.
		if (item.getId() != null) {
			PackageSearchColumns.ID.addValue(contentValues, Long.valueOf(item.getId()));
		}
		PackageSearchColumns.DESTINATION_ID.addValue(contentValues, item.getDestinationId());
		PackageSearchColumns.DESTINATION_NAME.addValue(contentValues, item.getDestinationName());
		PackageSearchColumns.DESTINATION_COUNTRY_ID.addValue(contentValues, item.getDestinationCountryId());
		PackageSearchColumns.FROM_ID.addValue(contentValues, item.getFromId());
		PackageSearchColumns.FROM_NAME.addValue(contentValues, item.getFromName());
		PackageSearchColumns.FROM_COUNTRY_ID.addValue(contentValues, item.getFromCountryId());
		PackageSearchColumns.CHECKIN.addValue(contentValues, item.getCheckin());
		PackageSearchColumns.DISTRIBUTION.addValue(contentValues, item.getDistribution());
		PackageSearchColumns.ADULT_COUNT.addValue(contentValues, item.getAdultCount());
		PackageSearchColumns.MINOR_COUNT.addValue(contentValues, item.getMinorCount());
		PackageSearchColumns.IS_EXACT_SEARCH.addValue(contentValues, item.isExactDateSearch());
		// The exact checkin and checkout are written as the object holds them, and on read pass
		// through the default-loading step above.
		PackageSearchColumns.EXACT_CHECKIN.addValue(contentValues, item.getExactCheckin());
		PackageSearchColumns.EXACT_CHECKOUT.addValue(contentValues, item.getExactCheckout());
		return contentValues;
	}

	@WorkerThread
	public static void storePackageSearch(PackageSearch2 packageSearch) {
		// A null search is ignored and nothing is written.
		if (packageSearch != null) {
			Repository<PackageSearch2> packageSearchRepository = CoreAndroidApplication.get().getRepositoryInstance(PackageSearch2.class);
			// Must run off the main thread, as the WorkerThread annotation states, because it
			// writes to the database.
			packageSearchRepository.replaceAll(Lists.newArrayList(packageSearch));
		}
	}

	/**
	 * Gets the stored Package Search
	 *
	 * @param currentConfiguration The {@link CurrentConfiguration}
	 * @return The stored Package Search with its range dates updated, or null if none is stored
	 */
	@Nullable
	@WorkerThread
	public static PackageSearch2 getDefaultPackageSearch(CurrentConfiguration currentConfiguration) {

		Repository<PackageSearch2> packageSearchRepository = CoreAndroidApplication.get().getRepositoryInstance(PackageSearch2.class);
		PackageSearch2 packageSearch = packageSearchRepository.getUniqueInstance();

		// Dates are refreshed only on a found search, so null goes straight back to the caller;
		// the refreshed dates live only in the returned object and are not written back here.
		if (packageSearch != null) {
			packageSearch.updateRangeDates(currentConfiguration);
		}

		return packageSearch;
	}
}
