/*
 * Maps entities of type T to rows of one table and back, using the columns, conversions and sort
 * that subclasses provide. Reads go through query, which fills every object from the cursor and
 * only then calls onLoaded. Writes go through insert and delete, which call onStored and
 * onRemoved. Every public write begins a transaction only when none is active, so writes nested in
 * hooks, replaceAll or replaceChildren join the outer transaction and commit or roll back with it.
 * The constructor registers the repository with the helper, which later creates its table from
 * getCreateTableSQL.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.Collection;
import java.util.List;

/**
 * {@link Repository} that keeps each object as a row of one table of the application's database.
 * Subclasses name the table and its columns and convert objects to and from rows; the hooks
 * onLoaded, onStored and onRemoved let them load, store and remove what the object owns in other
 * tables. Objects stored as children of another object carry its id in the "parentId" column.
 */
public abstract class SQLiteRepository<T extends Entity> implements Repository<T> {

	private static final Logger LOGGER = LoggerUtils.getLogger(SQLiteRepository.class);

	protected static final String ID_COLUMN = Identifiable.ID_FIELD;
	/**
	 * Holds the owner's id for child rows; update and delete add it to their WHERE clause only
	 * when getColumns declares it.
	 */
	protected static final String PARENT_ID_COLUMN = "parentId";

	protected SQLiteHelper dbHelper;

	public SQLiteRepository(SQLiteHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Registering here lets the helper create this table when it next creates or opens the
		// database.
		dbHelper.addRepository(this);
	}

	protected abstract String getTableName();

	protected abstract Column[] getColumns();

	protected abstract T createObjectFromCursor(Cursor cursor);

	protected abstract ContentValues createContentValuesFromObject(T item);

	/**
	 * ORDER BY clause of the queries, or null for the storage order.
	 */
	protected String getDefaultSort() {
		return null;
	}

	/**
	 * Called for every object read from the table.
	 */
	protected void onLoaded(T item) {
		// Nothing by default
	}

	/**
	 * Called after the object was inserted or updated, inside the same transaction.
	 */
	protected void onStored(T item) {
		// Nothing by default
	}

	/**
	 * Called after the object's row was deleted, inside the same transaction.
	 */
	protected void onRemoved(T item) {
		// Nothing by default
	}

	// ***************************************************************************************
	// Reading
	// ***************************************************************************************

	@Override
	public T get(String id) {
		// Goes through query, so the result also passes onLoaded and the default sort; with no
		// matching row, null is returned.
		List<T> items = query(ID_COLUMN + " = ?", new String[] { id });
		// When several rows share the id, as children of different parents, the first one in the
		// default sort is returned.
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public List<T> getAll() {
		return query(null, null);
	}

	@Override
	public List<T> getAll(List<String> ids) {
		// Returning early avoids an empty "IN ()" list; null ids also give an empty list.
		if (ids == null || ids.isEmpty()) {
			return Lists.newArrayList();
		}
		// E.g. three ids give "id IN (?, ?, ?)", with the ids bound as arguments rather than put
		// into the SQL.
		return query(ID_COLUMN + " IN (" + placeholders(ids.size()) + ")", ids.toArray(new String[ids.size()]));
	}

	/**
	 * Objects whose field (column) holds any of the given values; a null value matches NULL.
	 */
	@Override
	public List<T> findByField(String field, Object... values) {
		if (values == null || values.length == 0) {
			return Lists.newArrayList();
		}
		List<String> arguments = Lists.newArrayList();
		boolean matchesNull = false;
		for (Object each : values) {
			// In SQL "= NULL" never matches, so nulls are collected apart and matched with IS
			// NULL.
			if (each == null) {
				matchesNull = true;
			} else {
				arguments.add(DataType.toQueryArgument(each));
			}
		}
		StringBuilder selection = new StringBuilder();
		if (!arguments.isEmpty()) {
			selection.append(field);
			// The field is put into the SQL as given, so it must be a column name; e.g. values
			// ("a", null, "b") give "field IN (?, ?) OR field IS NULL" with arguments a and b.
			selection.append(arguments.size() == 1 ? " = ?" : " IN (" + placeholders(arguments.size()) + ")");
		}
		if (matchesNull) {
			if (selection.length() > 0) {
				selection.append(" OR ");
			}
			selection.append(field).append(" IS NULL");
		}
		// When only null was given, the selection is just "field IS NULL" and the argument array
		// is empty.
		return query(selection.toString(), arguments.toArray(new String[arguments.size()]));
	}

	@Override
	public T getUniqueInstance() {
		// Reads the whole table and keeps the first row in the default sort; an empty table gives
		// null.
		List<T> items = getAll();
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public Boolean isEmpty() {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + getTableName(), null);
		try {
			// The table is empty when the single COUNT(*) row holds 0.
			return cursor.moveToFirst() && cursor.getLong(0) == 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Children of the given parent, i.e. the objects stored with its id as parentId.
	 */
	public List<T> getChildren(String parentId) {
		// A null parentId matches rows whose parentId is NULL, through the IS NULL branch of
		// findByField.
		return findByField(PARENT_ID_COLUMN, parentId);
	}

	protected List<T> query(String selection, String[] selectionArgs) {
		List<T> items = Lists.newArrayList();
		// The projection lists only the declared columns, in getColumns order, so
		// createObjectFromCursor reads exactly those.
		Cursor cursor = dbHelper.getReadableDatabase().query(getTableName(), getProjection(), selection, selectionArgs, null, null,
			getDefaultSort());
		try {
			while (cursor.moveToNext()) {
				// Each row becomes an object while the cursor is open; the cursor is closed right
				// after, so objects must not keep it.
				items.add(createObjectFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		// Loaded after the cursor is closed, as loading may query other tables.
		for (T each : items) {
			onLoaded(each);
		}
		return items;
	}

	private String[] getProjection() {
		Column[] columns = getColumns();
		String[] projection = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			projection[i] = columns[i].getColumnName();
		}
		return projection;
	}

	// ***************************************************************************************
	// Writing
	// ***************************************************************************************

	/**
	 * Stores the object, replacing the row with the same id. An object without id gets the id that
	 * the database assigns to its row.
	 */
	@Override
	public void add(T item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			// insert uses CONFLICT_REPLACE, so adding an object whose id or unique columns match a
			// stored row replaces that row.
			insert(db, item);
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	@Override
	public void addAll(Collection<T> items) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			// All inserts share one transaction, so when this call began it, a failure in any of
			// them rolls back the others.
			for (T each : items) {
				insert(db, each);
			}
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	/**
	 * Replaces the stored row that has the object's id; an object that is not stored yet is added.
	 */
	@Override
	public void update(T item) {
		// Without an id there is no row to match, so the object is inserted and gets the row id.
		if (item.getId() == null) {
			add(item);
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			// Children are matched on id and parentId, as in delete, so a key used by several
			// owners only updates this owner's row.
			boolean child = item.getParentId() != null && hasParentIdColumn();
			int updated = db.update(getTableName(), createContentValuesFromObject(item), child ? ID_COLUMN + " = ? AND " + PARENT_ID_COLUMN + " = ?"
					: ID_COLUMN + " = ?", child ? new String[] { item.getId(), item.getParentId() } : new String[] { item.getId() });
			// When no row changed the object is not stored yet, so it is inserted, and insert runs
			// onStored itself.
			if (updated > 0) {
				onStored(item);
			} else {
				insert(db, item);
			}
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	@Override
	public void remove(T item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			delete(db, item);
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	@Override
	public void remove(String id) {
		// The object is loaded first so that onRemoved receives it; an unknown id does nothing.
		T item = get(id);
		if (item != null) {
			remove(item);
		}
	}

	@Override
	public void removeAll() {
		// Removing row by row, not with one DELETE, makes onRemoved run for each object.
		removeAll(getAll());
	}

	@Override
	public void removeAll(Collection<T> items) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			for (T each : items) {
				delete(db, each);
			}
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	/**
	 * Leaves the given objects as the only stored ones, all or nothing.
	 */
	@Override
	public void replaceAll(Collection<T> items) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			// removeAll and addAll find this transaction open and join it, so a failure in addAll
			// also brings back the removed rows.
			removeAll();
			addAll(items);
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	/**
	 * Leaves the given objects as the only children of the parent: the parent's stored children are
	 * removed and the given ones are stored with its id as parentId.
	 */
	public void replaceChildren(Collection<T> children, String parentId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean endTransaction = beginTransaction(db);
		try {
			// Each old child goes through delete and onRemoved within this transaction before the
			// new ones are inserted.
			removeAll(getChildren(parentId));
			if (children != null) {
				for (T each : children) {
					// The parentId is set on the caller's own objects, so after the call they
					// carry this parent's id.
					each.setParentId(parentId);
					insert(db, each);
				}
			}
			successTransaction(db, endTransaction);
		} finally {
			endTransaction(db, endTransaction);
		}
	}

	/**
	 * Same as {@link #replaceChildren(Collection, String)} on the repository that the application
	 * registered for the children's class, which must be a {@link SQLiteRepository}.
	 */
	protected <C extends Entity> void replaceChildren(Collection<C> children, String parentId, Class<C> childClass) {
		// The cast checks only for SQLiteRepository; a repository of another kind throws
		// ClassCastException here.
		SQLiteRepository<C> repository = (SQLiteRepository<C>)AbstractApplication.get().getRepositoryInstance(childClass);
		repository.replaceChildren(children, parentId);
	}

	@Override
	public void clearCache() {
		// Nothing is cached: every read goes to the database
	}

	private void insert(SQLiteDatabase db, T item) {
		// CONFLICT_REPLACE deletes the rows that clash on the primary key or a UNIQUE constraint
		// before inserting; -1 means the insert failed.
		long rowId = db.insertWithOnConflict(getTableName(), null, createContentValuesFromObject(item), SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId == -1) {
			throw new IllegalStateException("Error inserting into " + getTableName() + ": " + item);
		}
		if (item.getId() == null) {
			// The row id is stored as text, e.g. 42 becomes "42", which later updates and deletes
			// match with "id = ?".
			item.setId(String.valueOf(rowId));
		}
		// Runs for every insert, also from update and replaceChildren, so rows owned in other
		// tables are written in the same transaction.
		onStored(item);
	}

	/**
	 * Deletes the object's row. In a table of children, where the same id may be used under several
	 * parents (e.g. the keys of a map), only the row of the object's parent is deleted.
	 */
	private void delete(SQLiteDatabase db, T item) {
		// An object without an id has no row to delete, yet onRemoved still runs for it.
		if (item.getId() != null) {
			if (item.getParentId() != null && hasParentIdColumn()) {
				db.delete(getTableName(), ID_COLUMN + " = ? AND " + PARENT_ID_COLUMN + " = ?", new String[] { item.getId(), item.getParentId() });
			} else {
				db.delete(getTableName(), ID_COLUMN + " = ?", new String[] { item.getId() });
			}
		}
		onRemoved(item);
	}

	private boolean hasParentIdColumn() {
		// Scans the columns on every call; in a table without parentId, rows are matched by id
		// alone even when the object has a parent.
		for (Column each : getColumns()) {
			if (PARENT_ID_COLUMN.equals(each.getColumnName())) {
				return true;
			}
		}
		return false;
	}

	// ***************************************************************************************
	// Transactions
	// ***************************************************************************************

	/**
	 * Begins a transaction unless one is already open, so that nested calls join the outer one.
	 * 
	 * @return whether a transaction was begun, i.e. whether this caller has to end it.
	 */
	protected boolean beginTransaction(SQLiteDatabase db) {
		// inTransaction tells whether this thread already has a transaction, so only the outermost
		// caller gets true and owns it.
		if (!db.inTransaction()) {
			db.beginTransaction();
			return true;
		}
		return false;
	}

	/**
	 * Marks the transaction as successful if this caller began it.
	 */
	protected void successTransaction(SQLiteDatabase db, boolean endTransaction) {
		if (endTransaction) {
			// Nested callers leave the marking to the outermost one; if it fails before its own
			// mark, all the nested work is rolled back.
			db.setTransactionSuccessful();
		}
	}

	/**
	 * Ends the transaction if this caller began it: committed when marked successful, else rolled
	 * back.
	 */
	protected void endTransaction(SQLiteDatabase db, boolean endTransaction) {
		if (endTransaction) {
			// Callers run this from finally, so it also runs after an exception, when the
			// transaction is still unmarked.
			db.endTransaction();
		}
	}

	// ***************************************************************************************
	// Schema
	// ***************************************************************************************

	/**
	 * CREATE TABLE statement of this repository's table, built from its columns, e.g.
	 * "CREATE TABLE minors(id INTEGER NOT NULL PRIMARY KEY ..., parentId TEXT NOT NULL , FOREIGN
	 * KEY(parentId) REFERENCES flightSearchs(id) ON DELETE CASCADE, UNIQUE (id, parentId) ON CONFLICT
	 * REPLACE);".
	 */
	String getCreateTableSQL(boolean ifNotExists) {
		StringBuilder sql = new StringBuilder("CREATE TABLE ");
		if (ifNotExists) {
			sql.append("IF NOT EXISTS ");
		}
		sql.append(getTableName()).append("(");
		List<String> definitions = Lists.newArrayList();
		List<String> uniqueColumns = Lists.newArrayList();
		List<Column> references = Lists.newArrayList();
		for (Column each : getColumns()) {
			StringBuilder definition = new StringBuilder();
			// Each column becomes "name TYPE NULL" or "name TYPE NOT NULL" plus any extra
			// qualifier, e.g. "parentId TEXT NOT NULL".
			definition.append(each.getColumnName()).append(" ").append(each.getDataType().getType());
			definition.append(each.isOptional() ? " NULL" : " NOT NULL");
			// The qualifier is appended as written, e.g. a PRIMARY KEY clause.
			if (each.getExtraQualifier() != null) {
				definition.append(" ").append(each.getExtraQualifier());
			}
			definitions.add(definition.toString());
			// All unique columns form one combined UNIQUE constraint, not one per column, so (id,
			// parentId) lets the same id repeat under different parents.
			if (each.isUnique()) {
				uniqueColumns.add(each.getColumnName());
			}
			if (each.getReference() != null) {
				references.add(each);
			}
		}
		for (Column each : references) {
			// Foreign keys come after all column definitions, since SQLite only accepts table
			// constraints after the columns.
			definitions.add("FOREIGN KEY(" + each.getColumnName() + ") REFERENCES " + each.getReference().getTableName() + "("
					+ each.getReference().getColumnName() + ") ON DELETE CASCADE");
		}
		if (!uniqueColumns.isEmpty()) {
			// ON CONFLICT REPLACE makes a clashing insert or update drop the old row instead of
			// failing.
			definitions.add("UNIQUE (" + join(uniqueColumns) + ") ON CONFLICT REPLACE");
		}
		// E.g. definitions "a TEXT NULL" and "b INTEGER NOT NULL" in table t give "CREATE TABLE
		// t(a TEXT NULL, b INTEGER NOT NULL);".
		sql.append(join(definitions)).append(");");
		LOGGER.debug(sql.toString());
		return sql.toString();
	}

	private static String join(List<String> values) {
		StringBuilder builder = new StringBuilder();
		for (String each : values) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(each);
		}
		return builder.toString();
	}

	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// E.g. a count of 3 gives "?, ?, ?"; 0 gives an empty string.
			builder.append(i == 0 ? "?" : ", ?");
		}
		return builder.toString();
	}
}
