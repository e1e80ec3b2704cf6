/*
 * Room database holding one table of stored event entries, schema version 1.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [EventEntry::class], version = 1)
abstract class EventDatabase : RoomDatabase() {
    abstract fun eventEntryDao(): EventEntryDao
}
