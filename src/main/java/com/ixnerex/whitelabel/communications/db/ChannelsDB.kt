/*
 * Room database holding only the Channel table, at schema version 1. ChannelPriorityConverter lets
 * the priority column be stored as text.
 */
package com.ixnerex.whitelabel.communications.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ixnerex.whitelabel.communications.domain.Channel
import com.ixnerex.whitelabel.communications.domain.ChannelPriorityConverter

@Database(entities = [Channel::class], version = 1, exportSchema = false)
@TypeConverters(ChannelPriorityConverter::class)
abstract class ChannelsDB : RoomDatabase() {
    abstract fun channelsDao(): ChannelDao
}
