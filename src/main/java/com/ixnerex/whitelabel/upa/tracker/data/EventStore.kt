/*
 * Opens the named Room database and passes each call straight to its DAO; reads return events
 * oldest-first, and deletion works by row id.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import android.content.Context
import androidx.room.Room

private const val DATABASE_NAME = "upa-database"

internal class EventStore(context: Context) {

    /**
     * Built on construction, so each EventStore instance builds its own database object over the
     * same file name.
     */
    private val database: EventDatabase = Room.databaseBuilder(
        context,
        EventDatabase::class.java,
        DATABASE_NAME
    ).build()

    private val eventEntryDao: EventEntryDao = database.eventEntryDao()

    suspend fun storeEvent(eventEntry: EventEntry) {
        return eventEntryDao.insert(eventEntry)
    }

    /**
     * Null when no events are stored.
     */
    suspend fun getFirstEvent(): EventEntry? {
        return eventEntryDao.getFirstEvent()
    }

    suspend fun getWithoutTopicEvents(limit: Int): List<EventEntry> {
        return eventEntryDao.getWithoutTopicEvents(limit)
    }

    suspend fun getWithTopicEvents(limit: Int): List<EventEntry> {
        return eventEntryDao.getWithTopicEvents(limit)
    }

    suspend fun deleteEvents(eventIds: List<Long>) {
        eventEntryDao.deleteByIds(eventIds)
    }

    suspend fun deleteAllEvents() {
        eventEntryDao.deleteAll()
    }
}
