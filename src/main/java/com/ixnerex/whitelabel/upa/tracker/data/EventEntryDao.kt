/*
 * Queries over stored_event that read events oldest-first by dateTime, split by whether a topic is
 * set, and delete them by id or all at once.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EventEntryDao {
    /**
     * An id of 0 lets Room generate a new key; a matching existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(eventEntry: EventEntry)

    @Query("select * from stored_event where topic is null ORDER BY dateTime limit :limit")
    suspend fun getWithoutTopicEvents(limit: Int): List<EventEntry>

    @Query("select * from stored_event where topic is not null ORDER BY dateTime limit :limit")
    suspend fun getWithTopicEvents(limit: Int): List<EventEntry>

    @Query("select * from stored_event ORDER BY dateTime limit 1")
    suspend fun getFirstEvent(): EventEntry?

    @Query("delete from stored_event ")
    suspend fun deleteAll()

    @Query("delete from stored_event where id in (:eventIds)")
    suspend fun deleteByIds(eventIds: List<Long>)
}
