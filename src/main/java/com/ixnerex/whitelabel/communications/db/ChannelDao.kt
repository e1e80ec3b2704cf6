/*
 * Room access to the notification_channels table. Inserting a row with an existing id replaces it,
 * and delete matches by primary key. The full select has no ORDER BY, so row order is unspecified.
 */
package com.ixnerex.whitelabel.communications.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixnerex.whitelabel.communications.domain.Channel

@Dao
interface ChannelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channel: Channel)

    @Query("SELECT * FROM notification_channels")
    suspend fun getChannels(): List<Channel>

    @Delete
    suspend fun delete(channel: Channel)

    @Query("DELETE FROM notification_channels")
    suspend fun deleteAllChannels()
}
