/*
 * Declares the database upgrade step for app version 3.6.0. It gives the base SQLiteUpgradeStep a
 * fixed list of SQL statements. The list adds a destinationServiceSearch table and drops the six
 * discount and banner tables. It then creates a promotions table plus three child tables, filters,
 * filter values and banners, that refer to it through parentId.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190030600 extends SQLiteUpgradeStep {

	/**
	 * Most tables here declare ON CONFLICT REPLACE on both the primary key and UNIQUE (id), so
	 * inserting a row whose id already exists replaces the old row instead of failing. The DROP
	 * statements have no IF EXISTS, so each of those six tables must exist or its statement fails.
	 * promotionFilters and promotionBanners declare ON DELETE CASCADE to promotions, so deleting a
	 * promotion also removes its filters and banners when SQLite foreign keys are enabled.
	 */
	private final static String[] STATEMENTS = new String[] {
		"CREATE TABLE destinationServiceSearch(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , sortingValue TEXT NULL , sortingLabel TEXT NULL, sortingSelected BOOLEAN NULL, sortingType TEXT NULL, selectedDestinationServiceId TEXT NULL, cityCode TEXT NULL, cityName TEXT NULL, cityCountryCode TEXT NULL, cityCountryName TEXT NULL, cityStateName TEXT NULL, cityDistance INTEGER NULL, cityFullName TEXT NULL, cityPicture TEXT NULL , UNIQUE (id) ON CONFLICT REPLACE);",
			
		"DROP TABLE discountHomeProductTypes; ",
		"DROP TABLE discountRelatedDiscounts; ",
		"DROP TABLE discountFilterValues; ",
		"DROP TABLE discountFilters; ",
		"DROP TABLE discounts; ",
		"DROP TABLE banners; ",
			
		"CREATE TABLE promotions(id TEXT NOT NULL  PRIMARY KEY , couponId TEXT NULL , discountPercentage INTEGER NULL , discountValue INTEGER NULL , currencyCode TEXT NULL , termsUrl TEXT NULL , disclaimerShown INTEGER NOT NULL , disclaimerTitle TEXT NULL , disclaimerMessage TEXT NULL , isTracked INTEGER NOT NULL , isManualDiscount INTEGER NOT NULL , relatedDiscounts TEXT NULL , UNIQUE (id) ON CONFLICT REPLACE);",
		"CREATE TABLE promotionFilters(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , parentId TEXT NOT NULL , filterField TEXT NOT NULL , FOREIGN KEY(parentId) REFERENCES promotions(id) ON DELETE CASCADE, UNIQUE (id) ON CONFLICT REPLACE);",
		"CREATE TABLE promotionFilterValues(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , parentId TEXT NOT NULL , value TEXT NOT NULL , FOREIGN KEY(parentId) REFERENCES promotionFilters(id) ON DELETE CASCADE, UNIQUE (id) ON CONFLICT REPLACE);",
		"CREATE TABLE promotionBanners(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , parentId TEXT NOT NULL , leftText TEXT NULL , rightText TEXT NULL , secondLineText TEXT NULL , backgroundColor INTEGER NULL , textColor INTEGER NULL , logoUrl TEXT NULL , logoAlt TEXT NULL , link TEXT NULL , productTypes TEXT NULL , bannerLocation TEXT NULL , FOREIGN KEY(parentId) REFERENCES promotions(id) ON DELETE CASCADE, UNIQUE (id) ON CONFLICT REPLACE);",
	};

	/**
	 * Ties this statement list to AppVersions.V3_6_0, the version this step upgrades the schema
	 * to.
	 */
	@Override
	public Integer getVersion() {
		return AppVersions.V3_6_0;
	}

	/**
	 * @see com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep#getUpgradeStatements()
	 */
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
}
