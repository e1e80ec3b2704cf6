/*
 * Defines the upgrade step for app version 3.9.0. Before the base class runs its SQL statements,
 * upgrade reads the country code from the currentConfiguration table and passes it to changeSite.
 * It then deletes the private json_repository_configuration directory. The order matters, because
 * the statement list later drops currentConfiguration, so its row can no longer be read once
 * super.upgrade has run.
 */
package com.ixnerex.repository.sqlite.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;
import com.jdroid.java.utils.FileUtils;

public class UpgradesStepV190030900 extends SQLiteUpgradeStep {

	/**
	 * syncMetadata and appRating are rebuilt by copying into a Tmp table, dropping the original
	 * and renaming the copy, so only the listed columns survive. In appRating the old maxAppLoads
	 * and maxProductLoads values are copied into the new minAppLoads and minProductLoads columns.
	 */
	private final static String[] STATEMENTS = new String[] {
		"DROP TABLE IF EXISTS systemConfigurations;",
		
		"CREATE TABLE syncMetadataTmp(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , currencySyncFrequency INTEGER NULL , currencyLastSync INTEGER NULL , UNIQUE (id) ON CONFLICT REPLACE);",
		"INSERT INTO syncMetadataTmp(id, currencySyncFrequency, currencyLastSync) SELECT id, currencySyncFrequency, currencyLastSync FROM syncMetadata;",
		"DROP TABLE syncMetadata;",
		"ALTER TABLE syncMetadataTmp RENAME TO syncMetadata;",
		
		"CREATE TABLE appRatingTmp(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , rated INTEGER NOT NULL , noThanks INTEGER NOT NULL , ratingEnabled INTEGER NOT NULL , appLoads INTEGER NOT NULL , productLoads INTEGER NOT NULL , minAppLoads INTEGER NULL , minProductLoads INTEGER NULL , lastCheckedVersionCode INTEGER NULL , UNIQUE (id) ON CONFLICT REPLACE);",
		"INSERT INTO appRatingTmp(id, rated, noThanks, ratingEnabled, appLoads, productLoads, minAppLoads, minProductLoads, lastCheckedVersionCode) SELECT id, rated, noThanks, ratingEnabled, appLoads, productLoads, maxAppLoads, maxProductLoads, lastCheckedVersionCode FROM appRating;",
		"DROP TABLE appRating;",
		"ALTER TABLE appRatingTmp RENAME TO appRating;",
		
		"DROP TABLE IF EXISTS countryConfigurations;",
		"DROP TABLE IF EXISTS countryConfigurationCurrencies;",
		"DROP TABLE IF EXISTS currentConfiguration;",
	};
	
	@Override
	public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// If currentConfiguration has no rows, changeSite receives null.
		AppLibApplication.get().changeSite(getCurrentConfigurationCountryCode(database));
		// A failure to delete the directory is only logged as a warning, and the schema upgrade
		// still goes on.
		try {
			FileUtils.forceDelete(AbstractApplication.get().getDir("json_repository_configuration", Context.MODE_PRIVATE));
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Exception removing 'json repository configuration files'", e);
		}
		super.upgrade(database, oldVersion, newVersion);
	}

	@Override
	public Integer getVersion() {
		return AppVersions.V3_9_0;
	}

	/**
	 * @see com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep#getUpgradeStatements()
	 */
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	/**
	 * Returns countryCode from the first row of currentConfiguration, or null when the table is
	 * empty. The finally block closes the cursor even if reading fails, but an exception from the
	 * query itself is not caught and leaves upgrade.
	 */
	private String getCurrentConfigurationCountryCode(SQLiteDatabase database) {
		String countryCode = null;
		Cursor cursor = null;
		try {
			cursor = database.query("currentConfiguration", new String[] { "countryCode" }, null, null, null, null, null,
					null);
			if (cursor.moveToFirst()) {
				countryCode = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return countryCode;
	}
}
