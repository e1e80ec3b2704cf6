/*
 * Room queries that store messages by tag and split them by expiration against now in epoch
 * milliseconds, read from the clock on each call when omitted.
 */
package com.ixnerex.inappmessages.domain

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.Date

@Dao
internal interface InAppMessageDao {
    /**
     * REPLACE: inserting an existing tag overwrites the stored message.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: InAppMessage)

    @Delete
    suspend fun delete(message: InAppMessage)

    /**
     * Both comparisons are strict, so a message expiring exactly at now is neither valid nor
     * expired.
     */
    @Query("SELECT * FROM inappmessage where expiration > :now order by expiration ASC")
    suspend fun getValidMessages(now : Long = Date().time): List<InAppMessage>

    @Query("DELETE FROM inappmessage where expiration < :now")
    suspend fun deleteExpiredMessages(now : Long = Date().time)

    @Query("SELECT * FROM inappmessage where expiration < :now")
    suspend fun getExpiredMessages(now : Long = Date().time): List<InAppMessage>
}
