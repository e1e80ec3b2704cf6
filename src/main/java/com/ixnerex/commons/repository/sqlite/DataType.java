/*
 * Pairs each SQLite storage type with the way its Java values are written and read back. Callers
 * go through writeValue and readValue, which deal with NULL before the constant-specific write and
 * read run, so those never see null. toQueryArgument produces the same text as the stored form, so
 * WHERE arguments match. INTEGER, LONG and BOOLEAN share the INTEGER type, and REAL and FLOAT
 * share REAL.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Type of a {@link Column}: its SQLite type and how Java values are stored and read back. Booleans
 * are stored as 0/1 integers and dates as UTC text that sorts in time order.
 */
public enum DataType {

	TEXT("TEXT") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			// Any object is stored by its toString.
			contentValues.put(columnName, value.toString());
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			return cursor.getString(columnIndex);
		}
	},
	INTEGER("INTEGER") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			// Values are widened to long. Non-numbers are parsed from their text, so "12" stores
			// 12 and "x" throws NumberFormatException.
			contentValues.put(columnName, toLong(value));
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			// Read back as int; values outside the int range belong in LONG columns.
			return cursor.getInt(columnIndex);
		}
	},
	LONG("INTEGER") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			contentValues.put(columnName, toLong(value));
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			return cursor.getLong(columnIndex);
		}
	},
	REAL("REAL") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			// Numbers use doubleValue, and other values are parsed from their text.
			contentValues.put(columnName, value instanceof Number ? ((Number)value).doubleValue() : Double.valueOf(value.toString()));
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			return cursor.getDouble(columnIndex);
		}
	},
	FLOAT("REAL") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			// Stored as a float, so a double loses precision: 0.1 is read back as about
			// 0.10000000149.
			contentValues.put(columnName, value instanceof Number ? ((Number)value).floatValue() : Float.valueOf(value.toString()));
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			return cursor.getFloat(columnIndex);
		}
	},
	BOOLEAN("INTEGER") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			// Non-Boolean values are parsed: only the text "true", in any case, gives true, and
			// "yes" or "1" give false.
			boolean bool = value instanceof Boolean ? (Boolean)value : Boolean.parseBoolean(value.toString());
			contentValues.put(columnName, bool ? 1 : 0);
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			// Any nonzero integer reads as true, not only 1.
			return cursor.getInt(columnIndex) != 0;
		}
	},
	DATE("TEXT") {

		@Override
		protected void write(ContentValues contentValues, String columnName, Object value) {
			// Only Date values are accepted; any other type throws ClassCastException.
			contentValues.put(columnName, formatDate((Date)value));
		}

		@Override
		protected Object read(Cursor cursor, int columnIndex) {
			return parseDate(cursor.getString(columnIndex));
		}
	};

	/**
	 * Fixed width and zero padded, with the largest unit first and milliseconds last, so text
	 * order matches time order.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private String type;

	private DataType(String type) {
		this.type = type;
	}

	/**
	 * The SQLite type used in the column definition.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Stores the value under the column name; a null value is stored as NULL.
	 */
	public <T> void writeValue(ContentValues contentValues, String columnName, T value) {
		if (value == null) {
			contentValues.putNull(columnName);
		} else {
			write(contentValues, columnName, value);
		}
	}

	/**
	 * Reads the named column of the cursor's current row; null when it is NULL. The column must be
	 * part of the query.
	 */
	@SuppressWarnings("unchecked")
	public <E> E readValue(Cursor cursor, String columnName) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the
		// query.
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		if (cursor.isNull(columnIndex)) {
			return null;
		}
		// An unchecked cast, so a wrong E is only noticed where the caller uses the result.
		return (E)read(cursor, columnIndex);
	}

	/**
	 * The form in which a value is compared with the stored ones (e.g. in a WHERE argument).
	 */
	public static String toQueryArgument(Object value) {
		if (value instanceof Boolean) {
			// Gives "1" or "0" to match the integers BOOLEAN writes.
			return (Boolean)value ? "1" : "0";
		} else if (value instanceof Date) {
			// Same UTC text that DATE writes, so equality and range comparisons work on the stored
			// strings.
			return formatDate((Date)value);
		} else if (value instanceof Enum) {
			// Enum constant names, which is what TEXT stores for enums that keep the default
			// toString.
			return ((Enum<?>)value).name();
		}
		// A null value throws NullPointerException here.
		return value.toString();
	}

	protected abstract void write(ContentValues contentValues, String columnName, Object value);

	protected abstract Object read(Cursor cursor, int columnIndex);

	private static Long toLong(Object value) {
		return value instanceof Number ? ((Number)value).longValue() : Long.valueOf(value.toString());
	}

	/**
	 * SimpleDateFormat keeps mutable state, so each call creates its own instead of sharing one
	 * across threads. Locale.US keeps the digits ASCII whatever the device locale, and UTC removes
	 * time zone and daylight saving shifts.
	 */
	private static SimpleDateFormat createDateFormat() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat;
	}

	private static String formatDate(Date date) {
		return createDateFormat().format(date);
	}

	private static Date parseDate(String text) {
		try {
			return createDateFormat().parse(text);
		} catch (ParseException e) {
			// A malformed stored string becomes an IllegalArgumentException that includes the
			// text.
			throw new IllegalArgumentException("Invalid stored date: " + text, e);
		}
	}
}
