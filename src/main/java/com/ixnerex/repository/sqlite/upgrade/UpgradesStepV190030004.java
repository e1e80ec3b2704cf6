/*
 * Builds the version V3_0_4 schema in one step: sixteen new tables for special requests, currency,
 * country and city lookups, country configuration, saved hotel, flight, car, city and package
 * searches, and sync metadata. An update then sets profilemigrated to 0 on every existing users
 * row. The class runs no SQL itself; its two overrides hand the statement array and the version
 * constant to SQLiteUpgradeStep. These are plain CREATE TABLE statements, so each table named here
 * must not already exist when they run, or SQLite rejects the statement.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

/**
 * Key styles differ by table. Currencies, countries, cities, specialRequests,
 * countryConfigurations, citySearchs and multiRoutes use TEXT ids supplied by the caller. The
 * configuration tables, minors, syncMetadata and the hotel, flight, car and package search tables
 * use INTEGER AUTOINCREMENT ids, which SQLite assigns when none is given and never reuses. Every
 * table ends with a UNIQUE ... ON CONFLICT REPLACE clause. Inserting a row whose id already exists
 * (for minors and multiRoutes, whose id and parentId pair) therefore removes the old row and keeps
 * the new one instead of raising a constraint error.
 */
public class UpgradesStepV190030004 extends SQLiteUpgradeStep {

	/* TABLES */
	
	private static final String[] STATEMENTS = 
		{
			"CREATE TABLE specialRequests(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "date TEXT NULL , " //
				+ "specialRequestStatus TEXT NULL , " //
				+ "productId TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE currencies(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "description TEXT NULL , " //
				+ "countryId TEXT NULL , " //
				+ "ratio REAL NULL , " //
				+ "symbol TEXT NULL , " //
				+ "lastUpdate TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE countries(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "name TEXT NOT NULL , " //
				+ "phoneCode TEXT NULL , " //
				+ "intlAccessCode TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE cities(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "countryId TEXT NULL , " //
				+ "name TEXT NULL , " //
				+ "internalId TEXT NULL , " //
				+ "isAirport INTEGER NULL , " //
				+ "geoLocationLongitude REAL NULL , " //
				+ "geoLocationLatitude REAL NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE systemConfigurations(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "imageUrl TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE countryConfigurations(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "countryId TEXT NULL , " //
				+ "countryType TEXT NULL , " //
				+ "mainCityId TEXT NULL , " //
				+ "configurationId TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE countryConfigurationCurrencies(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "parentId TEXT NOT NULL , " //
				+ "value TEXT NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES countryConfigurations(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE currentConfiguration(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "countryCode TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE hotelSearchs(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "destinationId TEXT NULL , " //
				+ "destinationName TEXT NULL , " //
				+ "destinationCountryId TEXT NULL , " //
				+ "checkin TEXT NULL , " //
				+ "checkout TEXT NULL , " //
				+ "nights INTEGER NULL , " //
				+ "roomCount INTEGER NULL , " //
				+ "distribution TEXT NULL , " //
				+ "adultCount INTEGER NULL , " //
				+ "minorCount INTEGER NULL , " //
				+ "sortingValue TEXT NULL , " //
				+ "sortingLabel TEXT NULL , " //
				+ "sortingSelected INTEGER NULL , " //
				+ "sortingType TEXT NULL , " //
				+ "searchType TEXT NULL , " //
				+ "geoLocationLongitude REAL NULL , " //
				+ "geoLocationLatitude REAL NULL , " //
				+ "hotelId INTEGER NULL , " //
				+ "hasDestinationAirport INTEGER NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE flightSearchs(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "dtype TEXT NOT NULL , " //
				+ "adultCount INTEGER NULL , " //
				+ "sortOrder TEXT NULL , " //
				+ "searchType TEXT NULL , " //
				+ "fromId TEXT NULL , " //
				+ "fromName TEXT NULL , " //
				+ "fromCountryId TEXT NULL , " //
				+ "destinationId TEXT NULL , " //
				+ "destinationName TEXT NULL , " //
				+ "destinationCountryId TEXT NULL , " //
				+ "departureDate TEXT NULL , " //
				+ "backDate TEXT NULL , " //
				+ "tripType TEXT NULL , " //
				+ "firstDestinationCityId TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE minors(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "parentId TEXT NOT NULL , " //
				+ "ageRange INTEGER NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES flightSearchs(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id, parentId) ON CONFLICT REPLACE);", //			
			"CREATE TABLE multiRoutes(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "parentId TEXT NOT NULL , " //
				+ "fromId TEXT NULL , " //
				+ "fromName TEXT NULL , " //
				+ "fromCountry TEXT NULL , " //
				+ "firstDestinationCityId TEXT NULL , " //
				+ "destinationId TEXT NULL , " //
				+ "destinationName TEXT NULL , " //
				+ "destinationCountry TEXT NULL , " //
				+ "departureDate TEXT NULL , " //
				+ "destinationIsAirport INTEGER NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES flightSearchs(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id, parentId) ON CONFLICT REPLACE);", //			
			"CREATE TABLE carSearchs(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "pickUpDate TEXT NULL , " //
				+ "dropOffDate TEXT NULL , " //
				+ "pickUpIataType TEXT NULL , " //
				+ "pickUpIataCode TEXT NULL , " //
				+ "dropOffIataType TEXT NULL , " //
				+ "dropOffIataCode TEXT NULL , " //
				+ "differentDropOffLocationEnabled INTEGER NULL , " //
				+ "pickUpName TEXT NULL , " //
				+ "dropOffName TEXT NULL , " //
				+ "pickUpCountryId TEXT NULL , " //
				+ "dropOffCountryId TEXT NULL , " //
				+ "searchType TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE citySearchs(" //
				+ "id TEXT NOT NULL  PRIMARY KEY , " //
				+ "name TEXT NOT NULL , " //
				+ "countryId TEXT NOT NULL , " //
				+ "lastSearch TEXT NOT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE packageSearchs(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "destinationId TEXT NULL , " //
				+ "destinationName TEXT NULL , " //
				+ "destinationCountryId TEXT NULL , " //
				+ "fromId TEXT NULL , " //
				+ "fromName TEXT NULL , " //
				+ "fromCountryId TEXT NULL , " //
				+ "checkin TEXT NULL , " //
				+ "distribution TEXT NULL , " //
				+ "adultCount INTEGER NULL , " //
				+ "minorCount INTEGER NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"CREATE TABLE syncMetadata(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "currentDataVersion INTEGER NOT NULL , " //
				+ "remoteDataVersion INTEGER NOT NULL , " //
				+ "currencySyncFrequency INTEGER NULL , " //
				+ "currencyLastSync INTEGER NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //			
			"UPDATE users set profilemigrated = 0 ;",
		};	
	
	/**
	 * In the returned array, minors and multiRoutes hold a parentId pointing at flightSearchs, and
	 * countryConfigurationCurrencies points at countryConfigurations, each with ON DELETE CASCADE.
	 * When SQLite foreign key enforcement is on, deleting a saved flight search also deletes its
	 * minors and multiRoutes rows. Flags such as isAirport and hasDestinationAirport are stored as
	 * INTEGER, and dates such as checkin and lastUpdate as TEXT, since SQLite has no separate
	 * boolean or date types. The closing UPDATE touches only rows already in users; with an empty
	 * users table it changes nothing.
	 */
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	/**
	 * Reports AppVersions.V3_0_4. The number in the class name is not read anywhere in this class,
	 * so the constant alone decides which version this step is tied to.
	 */
	@Override
	public Integer getVersion() {
		return AppVersions.V3_0_4;
	}

}
