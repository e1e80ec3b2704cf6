/*
 * Maps luggage items between the luggageItem SQLite table and LuggageItem objects for the shared
 * SQLite repository base, which takes the table name, the columns and the two conversion methods
 * as hooks. Reading builds an item from its name and user flag, then sets its id, checked and
 * active state; writing copies the same fields back. updateActiveItems replaces the active set
 * inside one transaction: it clears the active flag on every row, then writes each given item
 * back.
 */
package com.ixnerex.travelkit.repository.myluggage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.List;

public class LuggageItemRepository extends SQLiteRepository<LuggageItem> {

	static final String LUGGAGE_ITEM = "luggageItem";

	public LuggageItemRepository(final SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return LUGGAGE_ITEM;
	}

	@Override
	protected Column[] getColumns() {
		return LuggageItemColumns.values();
	}

	@Override
	protected LuggageItem createObjectFromCursor(final Cursor cursor) {
		// The id is stored as a number, as the parse on write shows, and is turned into text for
		// the String id that LuggageItem keeps.
		String id = LuggageItemColumns.ID.readValue(cursor).toString();
		String name = (String) LuggageItemColumns.NAME.readValue(cursor);
		Boolean isAddedByUser = (Boolean) LuggageItemColumns.IS_ADDED_BY_USER.readValue(cursor);
		Boolean isChecked = (Boolean) LuggageItemColumns.IS_CHECKED.readValue(cursor);
		Boolean isActive = (Boolean) LuggageItemColumns.IS_ACTIVE.readValue(cursor);

		LuggageItem luggageItem = new LuggageItem(name, isAddedByUser);
		luggageItem.setId(id);
		luggageItem.setChecked(isChecked);
		luggageItem.setActive(isActive);

		return luggageItem;
	}

	@Override
	protected ContentValues createContentValuesFromObject(final LuggageItem item) {
		ContentValues contentValues = new ContentValues();
		// A new item has no id, so the ID column is left out; otherwise the String id must parse
		// as a long, or parseLong throws NumberFormatException.
		if (item.getId() != null) {
			LuggageItemColumns.ID.addValue(contentValues, Long.parseLong(item.getId()));
		}

		LuggageItemColumns.NAME.addValue(contentValues, item.getName());
		LuggageItemColumns.IS_ADDED_BY_USER.addValue(contentValues, item.isAddedByUser());
		LuggageItemColumns.IS_CHECKED.addValue(contentValues, item.isChecked());
		LuggageItemColumns.IS_ACTIVE.addValue(contentValues, item.isActive());

		return contentValues;
	}
	
	public void updateActiveItems(final List<LuggageItem> activeItems) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        boolean endTransaction = beginTransaction(db);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(LuggageItemColumns.IS_ACTIVE.getColumnName(), false);
            // A null where clause updates every row, so any item not in activeItems ends up
            // inactive; this has to run before the loop, so each re-added item keeps its own
            // active flag.
            db.update(getTableName(), contentValues, null, null);
            
            for (LuggageItem item : activeItems) {
                add(item);
            }
            
            // Success is marked only after every write, so an exception skips this call and only
            // the finally block ends the transaction.
            successTransaction(db, endTransaction);
        } finally {
            endTransaction(db, endTransaction);
        }
    }

}
