/*
 * Maps AppRating objects to and from rows of the appRating SQLite table, using AppRatingColumns
 * for each column's read and write. The overrides supply the table name, the column set and both
 * conversions to the generic SQLiteRepository.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.rating.AppRating;

public class AppRatingRepository extends SQLiteRepository<AppRating> {

	static final String APP_RATING = "appRating";

	public AppRatingRepository(SQLiteHelper helper) {
		super(helper);

	}

	@Override
	protected String getTableName() {
		return APP_RATING;
	}


	@SuppressWarnings("rawtypes")
	@Override
	protected Column[] getColumns() {
		return AppRatingColumns.values();
	}
	
	@Override
	protected AppRating createObjectFromCursor(Cursor cursor) {
		AppRating appRating = new AppRating();
		// The id is held as an integer column but as a String on AppRating, so it is turned into
		// text here and parsed back with parseInt when writing.
		appRating.setId(AppRatingColumns.ID.readValue(cursor).toString());
		appRating.setRated(AppRatingColumns.RATED.readValue(cursor), false);
		appRating.setNoThanks(AppRatingColumns.NO_THANKS.readValue(cursor));	
		appRating.setRatingEnabled(AppRatingColumns.RATING_ENABLED.readValue(cursor));
		appRating.setAppLoads(AppRatingColumns.APP_LOADS.readValue(cursor));
		appRating.setProductLoads(AppRatingColumns.PRODUCT_LOADS.readValue(cursor));
		appRating.setMinAppLoads(AppRatingColumns.MIN_APP_LOADS.readValue(cursor));
		appRating.setMinProductLoads(AppRatingColumns.MIN_PRODUCT_LOADS.readValue(cursor));
		appRating.setLastCheckedVersionCode(AppRatingColumns.LAST_CHECKED_VERSION_CODE.readValue(cursor));
		
		return appRating;
	}


	@Override
	protected ContentValues createContentValuesFromObject(AppRating object) {
		ContentValues contentValues = new ContentValues();
		// A null id leaves ID out of the values. A non-null id must be a decimal integer string,
		// because parseInt throws NumberFormatException otherwise.
		if (object.getId() != null) {
			AppRatingColumns.ID.addValue(contentValues, Integer.parseInt(object.getId()));
		}
		// Each field written here mirrors one read in createObjectFromCursor, so adding a column
		// means changing both methods and AppRatingColumns together.
		AppRatingColumns.RATED.addValue(contentValues, object.getRated());
		AppRatingColumns.NO_THANKS.addValue(contentValues, object.getNoThanks());
		AppRatingColumns.RATING_ENABLED.addValue(contentValues, object.getRatingEnabled());
		AppRatingColumns.APP_LOADS.addValue(contentValues, object.getAppLoads());
		AppRatingColumns.PRODUCT_LOADS.addValue(contentValues, object.getProductLoads());
		AppRatingColumns.MIN_APP_LOADS.addValue(contentValues, object.getMinAppLoads());
		AppRatingColumns.MIN_PRODUCT_LOADS.addValue(contentValues, object.getMinProductLoads());		
		AppRatingColumns.LAST_CHECKED_VERSION_CODE.addValue(contentValues, object.getLastCheckedVersionCode());
		return contentValues;
	}

}
