/*
 * Rebuilds the discount schema for version V3_1_0. It drops every discount-related table and the
 * banners table if present, then recreates discounts with its filter, filter value, related
 * discount and home product type child tables, plus banners. It adds discountContainerUsedIds only
 * when missing and extends packageSearchs with three exact-date columns. Dropping and recreating
 * discards any stored discount and banner rows, so those tables start empty after this step. The
 * class only supplies the statements and the version to SQLiteUpgradeStep.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

/**
 * The DROP statements use IF EXISTS, so a database that never had, say, discountBankCodes passes
 * over that line without error. Child tables such as discountFilters are dropped before discounts,
 * the table they reference. discountContainerUsedIds is created with IF NOT EXISTS and is never
 * dropped here, so its stored values survive the upgrade while the other discount tables are
 * emptied.
 */
public class UpgradesStepV190030100 extends SQLiteUpgradeStep {

	/* TABLES */
	private static final String[] STATEMENTS = 
		{
			"DROP TABLE if EXISTS discountBankCodes;",
			"DROP TABLE if EXISTS discountCarriers;",
			"DROP TABLE if EXISTS discountDeviceManufacturers;",
			"DROP TABLE if EXISTS discountHotelIds;",
			"DROP TABLE if EXISTS discountPaymentCards;",
			"DROP TABLE if EXISTS discountPaymentQuantities;",
			"DROP TABLE if EXISTS discountProductTypes;",
			"DROP TABLE if EXISTS discountValidatingCarriers;",
			"DROP TABLE if EXISTS banners;",
			"DROP TABLE if EXISTS discountRelatedDiscounts;",
			"DROP TABLE if EXISTS discountHomeProductTypes;",
			"DROP TABLE if EXISTS discountFilters",
			"DROP TABLE if EXISTS discounts;",
			"CREATE TABLE discounts(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "type TEXT NOT NULL , " //
				+ "startDate TEXT NULL , " //
				+ "endDate TEXT NULL , " //
				+ "countryCode TEXT NULL , " //
				+ "deviceModel TEXT NULL , " //
				+ "installationSource TEXT NULL , " //
				+ "minAppVersion INTEGER NULL , " //
				+ "profileCompleted INTEGER NULL , " //
				+ "discountPercentage INTEGER NULL , " //
				+ "discountValue INTEGER NULL , " //
				+ "currencyCode TEXT NULL , " //
				+ "termsUrl TEXT NULL , " //
				+ "priceTableText TEXT NULL , " //
				+ "disclaimerShown INTEGER NOT NULL , " //
				+ "disclaimerTitle TEXT NULL , " //
				+ "disclaimerMessage TEXT NULL , " //
				+ "isTracked INTEGER NOT NULL , " //
				+ "isManualDiscount INTEGER NOT NULL , " //
				+ "homeBannerId TEXT NULL , " //
				+ "listBannerId TEXT NULL , " //
				+ "dailyDealsBannerId TEXT NULL , " //
				+ "discountAmountBannerId TEXT NULL , " //
				+ "discountAmountThanksBannerId TEXT NULL , " //
				+ "thanksBannerId TEXT NULL , " //
				+ "bookingStartDate TEXT NULL , " //
				+ "bookingEndDate TEXT NULL , " //
				+ "internationalFlight INTEGER NULL , " //
				+ "internationalHotel INTEGER NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //				
			"CREATE TABLE discountFilters(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "parentId TEXT NOT NULL , " //
				+ "filterField TEXT NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES discounts(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //				
			"CREATE TABLE discountFilterValues(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "parentId TEXT NOT NULL , " //
				+ "value TEXT NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES discountFilters(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //				
			"CREATE TABLE banners(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "leftText TEXT NULL , " //
				+ "rightText TEXT NULL , " //
				+ "secondLineText TEXT NULL , " //
				+ "backgroundColor INTEGER NULL , " //
				+ "textColor INTEGER NULL , " //
				+ "logoUrl TEXT NULL , " //
				+ "logoAlt TEXT NULL , " //
				+ "link TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //				
			"CREATE TABLE discountRelatedDiscounts(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "parentId TEXT NOT NULL , " //
				+ "value TEXT NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES discounts(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id, parentId) ON CONFLICT REPLACE);", //				
			"CREATE TABLE discountHomeProductTypes(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "parentId TEXT NOT NULL , " //
				+ "value TEXT NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES discounts(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id, parentId) ON CONFLICT REPLACE);", //				
			"CREATE TABLE IF NOT EXISTS discountContainerUsedIds(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "value TEXT NOT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //				
			"ALTER TABLE packageSearchs ADD COLUMN isExactDateSearch INTEGER DEFAULT 0;",
			"ALTER TABLE packageSearchs ADD COLUMN exactCheckin TEXT;",
			"ALTER TABLE packageSearchs ADD COLUMN exactCheckout TEXT;"
		};	
	
	/**
	 * The ALTER TABLE statements in the returned array give every existing packageSearchs row
	 * isExactDateSearch = 0, with NULL in exactCheckin and exactCheckout, since only the first
	 * column has a default. discountFilterValues points at discountFilters and discountFilters at
	 * discounts, each with ON DELETE CASCADE. With foreign key enforcement on, deleting one
	 * discount therefore removes its filters and then their values.
	 */
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return AppVersions.V3_1_0;
	}
	
}
