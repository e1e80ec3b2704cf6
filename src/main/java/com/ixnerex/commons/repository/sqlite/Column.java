/*
 * Describes one table column: its name and DataType drive how values go into ContentValues and
 * come back from a Cursor. The remaining properties feed the column's part of the CREATE TABLE
 * statement.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A column of a table kept by a {@link SQLiteRepository}: its name, its {@link DataType} (which
 * converts values to and from their stored form) and what the CREATE TABLE statement says of it.
 */
public interface Column {

	/**
	 * Puts the value in the content values under this column's name, in its stored form.
	 */
	<T> void addValue(ContentValues contentValues, T value);

	/**
	 * Reads this column from the current row of the cursor; null when the stored value is NULL.
	 */
	<E> E readValue(Cursor cursor);

	/**
	 * The same DataType also shapes WHERE arguments through toQueryArgument, so they compare equal
	 * to the stored form.
	 */
	DataType getDataType();

	String getColumnName();

	/**
	 * SQL written after the type in the column definition, e.g. "PRIMARY KEY", or null.
	 */
	String getExtraQualifier();

	/**
	 * Whether the column accepts NULL.
	 */
	Boolean isOptional();

	/**
	 * Whether the column takes part in the table's UNIQUE ... ON CONFLICT REPLACE constraint.
	 */
	Boolean isUnique();

	/**
	 * The column of another table this column refers to, or null.
	 */
	Reference getReference();
}
