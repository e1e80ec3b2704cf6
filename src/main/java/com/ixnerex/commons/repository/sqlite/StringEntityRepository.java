/*
 * Keeps a flat list of strings as rows of its own table, reading and replacing them through the
 * value methods of GenericValueEntityRepository.
 */
package com.ixnerex.commons.repository.sqlite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps a list of strings, one row each. The table needs the columns "id" (assigned by the
 * database) and "value".
 */
public abstract class StringEntityRepository extends GenericValueEntityRepository<String> {

	public StringEntityRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	/**
	 * Stores the given strings as the only ones; a null collection leaves none.
	 */
	public void replaceStringChildren(Collection<String> values) {
		// The values are copied into a new list before they are passed on, and a null collection
		// becomes an empty one.
		replaceValueChildren(values != null ? new ArrayList<String>(values) : new ArrayList<String>());
	}

	/**
	 * All the stored strings.
	 */
	public List<String> getAllString() {
		return getAllValues();
	}
}
