/*
 * Maps BookingTransactionInformation objects to rows of the bookingTransactionInformation table
 * and back. The base repository supplies the table name and columns, and it turns cursors into
 * objects and objects into ContentValues. The numeric row id lives in the domain object as a
 * string.
 */
package com.ixnerex.account.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.BookingTransactionInformation;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class BookingTransactionInformationRepository extends SQLiteRepository<BookingTransactionInformation> {

    /**
     * Must match the table name created by AccountUpgradesStepV190040300.
     */
    private static String BOOKING_TRANSACTION_INFORMATION = "bookingTransactionInformation";

    public BookingTransactionInformationRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return BOOKING_TRANSACTION_INFORMATION;
    }

    @Override
    protected Column[] getColumns() {
        return BookingTransactionInformationColumns.values();
    }

    @Override
    protected BookingTransactionInformation createObjectFromCursor(Cursor cursor) {
        BookingTransactionInformation bookingTransactionInformation = new BookingTransactionInformation();
        // The stored id is read as a number and turned into a string, so row 42 comes back as id
        // "42".
        bookingTransactionInformation.setId(BookingTransactionInformationColumns.ID.readValue(cursor).toString());
        bookingTransactionInformation.setTransactionId((String) BookingTransactionInformationColumns.TRANSACTION_ID.readValue(cursor));
        bookingTransactionInformation.setEmail((String) BookingTransactionInformationColumns.EMAIL.readValue(cursor));
        return bookingTransactionInformation;
    }

    @Override
    protected ContentValues createContentValuesFromObject(BookingTransactionInformation obj) {
        ContentValues contentValues = new ContentValues();
        // With a null id no ID value is put in, which lets the INTEGER AUTOINCREMENT key choose
        // one. A non-numeric id such as "abc" makes Long.valueOf throw NumberFormatException.
        if (obj.getId() != null) {
            BookingTransactionInformationColumns.ID.addValue(contentValues, Long.valueOf(obj.getId()));
        }
        BookingTransactionInformationColumns.TRANSACTION_ID.addValue(contentValues, obj.getTransactionId());
        BookingTransactionInformationColumns.EMAIL.addValue(contentValues, obj.getEmail());
        return contentValues;
    }
}
