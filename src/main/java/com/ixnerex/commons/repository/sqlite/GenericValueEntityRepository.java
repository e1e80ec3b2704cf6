/*
 * Stores plain values in SQLite by wrapping each one in a GenericValueEntity row with id, optional
 * parentId and value columns, on top of SQLiteRepository. Rows are converted to and from entities
 * through Column objects looked up by name in getColumns. The value-level methods wrap or unwrap
 * values and delegate to the inherited replaceChildren, replaceAll, findByField and getAll.
 * Callers work with lists of T while the base class does the persistence.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericValueEntityRepository<T> extends SQLiteRepository<GenericValueEntity<T>> {
	
	public GenericValueEntityRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GenericValueEntity<T> createObjectFromCursor(Cursor cursor) {
		GenericValueEntity<T> object = new GenericValueEntity<T>();
		// The id is read as a generic value and converted with toString, so whatever type the
		// column reader returns becomes a string id.
		object.setId(getColumn("id").readValue(cursor).toString());
		
		// parentId is read only when the cursor has that column (getColumnIndex gives -1
		// otherwise); without it the entity's parent stays unset.
		if (cursor.getColumnIndex("parentId") >= 0) {
			object.setParentId((String)getColumn("parentId").readValue(cursor));
		}
		
		// Unchecked cast: the value column's reader must return an object of type T.
		object.setValue((T)getColumn("value").readValue(cursor));
		return object;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ContentValues createContentValuesFromObject(GenericValueEntity<T> valueEntity) {
		ContentValues values = new ContentValues();
		getColumn("id").addValue(values, valueEntity.getId());
		
		// A null parentId is left out of the ContentValues rather than written.
		if (valueEntity.getParentId() != null) {
			getColumn("parentId").addValue(values, valueEntity.getParentId());
		}

		getColumn("value").addValue(values, valueEntity.getValue());
		return values;
	}

	/**
	 * Linear search over getColumns by exact, case-sensitive name; returns null when no column
	 * matches.
	 */
	protected Column getColumn(String columnName) {
		for (Column column : getColumns()) {
			if (column.getColumnName().equals(columnName)) {
				return column;
			}
		}
		return null;
	}
	
	public void replaceValueChildren(List<T> items, String parentId) {
		List<GenericValueEntity<T>> entities = new ArrayList<GenericValueEntity<T>>();
		for (T each : items) {
			// Null items are skipped, so fewer children can be stored than items given; no id is
			// set on the new entities.
			if (each != null) {
				GenericValueEntity<T> valueEntity = new GenericValueEntity<T>();
				valueEntity.setParentId(parentId);
				valueEntity.setValue(each);
				entities.add(valueEntity);
			}
		}
		replaceChildren(entities, parentId);
	}
	
	/**
	 * Unlike the parent-scoped overload, this keeps null items and replaces every stored row, not
	 * just one parent's children.
	 */
	public void replaceValueChildren(List<T> items) {
		List<GenericValueEntity<T>> entities = new ArrayList<GenericValueEntity<T>>();
		for (T each : items) {
			GenericValueEntity<T> valueEntity = new GenericValueEntity<T>();
			valueEntity.setValue(each);
			entities.add(valueEntity);
		}
		replaceAll(entities);
	}
	
	public List<T> getValueChildren(String parentId) {
		List<T> result = new ArrayList<T>();
		
		// Matches rows whose parentId equals the given one and returns only their values, in the
		// order findByField yields them.
		List<GenericValueEntity<T>> entities = findByField("parentId", parentId);
		for (GenericValueEntity<T> each : entities) {
			result.add(each.getValue());
		}
		
		return result;
	}
	
	public List<T> getAllValues() {
		List<T> result = new ArrayList<T>();
		
		List<GenericValueEntity<T>> entities = getAll();
		for (GenericValueEntity<T> each : entities) {
			result.add(each.getValue());
		}
		
		return result;
	}
	
}
