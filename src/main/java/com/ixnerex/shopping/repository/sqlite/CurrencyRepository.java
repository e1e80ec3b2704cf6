/*
 * Persists Currency objects in the currencies SQLite table, turning each row into a Currency and
 * back through the CurrencyColumns definitions. The base SQLiteRepository handles querying and
 * writing. This class supplies only the table name, the columns and the two mapping methods.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.currency.Currency;

import java.util.Date;

public class CurrencyRepository extends SQLiteRepository<Currency> {
	
	/**
	 * Table name returned by getTableName. It is a static, non-final field, so a change to it
	 * affects every instance.
	 */
	static String CURRENCIES = "currencies";
		
	public CurrencyRepository(SQLiteHelper dbHelper) {
		super(dbHelper);		
	}
	
	@Override
	protected String getTableName() {
		return CURRENCIES;
	}

	@Override
	protected Column[] getColumns() {
		return CurrencyColumns.values();
	}

	@Override
	protected Currency createObjectFromCursor(Cursor cursor) {
		// Fills an empty Currency through setters, using typed reads: the ratio as Float and the
		// last update as Date.
		Currency currency = new Currency();
		currency.setId(CurrencyColumns.ID.<String>readValue(cursor));
		currency.setDescription(CurrencyColumns.DESCRIPTION.<String>readValue(cursor));
		currency.setCountryId(CurrencyColumns.COUNTRY_ID.<String>readValue(cursor));
		currency.setRatio(CurrencyColumns.RATIO.<Float>readValue(cursor));
		currency.setSymbol(CurrencyColumns.SYMBOL.<String>readValue(cursor));
		currency.setLastUpdate(CurrencyColumns.LAST_UPDATE.<Date>readValue(cursor));
		return currency;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Currency item) {
		// Writes the same six columns that createObjectFromCursor reads, so the two methods stay
		// in step; a column added to one must be added to the other.
		ContentValues values = new ContentValues();
		CurrencyColumns.ID.addValue(values, item.getId());
		CurrencyColumns.DESCRIPTION.addValue(values, item.getDescription());
		CurrencyColumns.COUNTRY_ID.addValue(values, item.getCountryId());
		CurrencyColumns.RATIO.addValue(values, item.getRatio());
		CurrencyColumns.SYMBOL.addValue(values, item.getSymbol());
		CurrencyColumns.LAST_UPDATE.addValue(values, item.getLastUpdate());		
		return values;
	}
}
