/*
 * Stores CurrencyValue entries in the currencyValues SQLite table through the shared SQLite
 * repository base, which takes this table name, these columns and both conversions. Each row holds
 * an id, an order, a quantity and the id of its currency.
 */
package com.ixnerex.travelkit.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

public class CurrencyValueRepository extends SQLiteRepository<CurrencyValue> {

	static final String CURRENCY_VALUES = "currencyValues";

	public CurrencyValueRepository(final SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CURRENCY_VALUES;
	}

	@Override
	protected Column[] getColumns() {
		return CurrencyValueColumns.values();
	}

	@Override
	protected CurrencyValue createObjectFromCursor(final Cursor cursor) {
		CurrencyValue currencyValue = new CurrencyValue();
		// Unlike the luggage table, the id is read and written as a String, with no number
		// parsing.
		currencyValue.setId((String) CurrencyValueColumns.ID.readValue(cursor));
		currencyValue.setOrder((Long) CurrencyValueColumns.ORDER.readValue(cursor));
		currencyValue.setQuantity((Double) CurrencyValueColumns.QUANTITY.readValue(cursor));
		// Only the currency id is restored, and the Currency built here has no other fields set,
		// so code that needs the full currency must look it up by id.
		Currency currency = new Currency();
		currency.setId((String) CurrencyValueColumns.CURRENCY_ID.readValue(cursor));
		currencyValue.setCurrency(currency);

		return currencyValue;
	}

	@Override
	protected ContentValues createContentValuesFromObject(final CurrencyValue item) {
		ContentValues contentValues = new ContentValues();
		CurrencyValueColumns.ID.addValue(contentValues, item.getId());
		CurrencyValueColumns.ORDER.addValue(contentValues, item.getOrder());
		CurrencyValueColumns.QUANTITY.addValue(contentValues, item.getQuantity());
		// getCurrency must not be null, or this line throws NullPointerException.
		CurrencyValueColumns.CURRENCY_ID.addValue(contentValues, item.getCurrency().getId());

		return contentValues;
	}

    /**
     * The empty body means this repository adds no action to the onStored hook.
     */
    @Override
    protected void onStored(CurrencyValue item) {
    }

}
