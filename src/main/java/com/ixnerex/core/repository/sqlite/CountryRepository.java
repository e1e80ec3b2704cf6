/*
 * Maps Country objects to and from rows of the "countries" SQLite table, supplying the table name,
 * the CountryColumns column set and both row conversions that SQLiteRepository calls for.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.places.Country;

public class CountryRepository extends SQLiteRepository<Country> {

	/**
	 * Package-visible table name, also returned by getTableName.
	 */
	final static String COUNTRIES = "countries";

	public CountryRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return COUNTRIES;
	}

	@Override
	protected Column[] getColumns() {
		return CountryColumns.values();
	}

	@Override
	protected Country createObjectFromCursor(Cursor cursor) {
		Country country = new Country();
		// Each of the five columns is read with readValue and cast to String, so each column must
		// hold text or null.
		country.setId((String)CountryColumns.ID.readValue(cursor));
		country.setName((String)CountryColumns.NAME.readValue(cursor));
		country.setPhoneCode((String)CountryColumns.PHONE_CODE.readValue(cursor));
		country.setIntlAccessCode((String)CountryColumns.INTL_ACCESS_CODE.readValue(cursor));
		country.setOid((String)CountryColumns.OID.readValue(cursor));
		return country;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Country country) {
		// Writes the same five columns that createObjectFromCursor reads, so a saved country reads
		// back with id, name, phone code, access code and oid intact.
		ContentValues cv = new ContentValues();
		CountryColumns.ID.addValue(cv, country.getId());
		CountryColumns.NAME.addValue(cv, country.getName());
		CountryColumns.PHONE_CODE.addValue(cv, country.getPhoneCode());
		CountryColumns.INTL_ACCESS_CODE.addValue(cv, country.getIntlAccessCode());
		CountryColumns.OID.addValue(cv, country.getOid());
		return cv;
	}

}
