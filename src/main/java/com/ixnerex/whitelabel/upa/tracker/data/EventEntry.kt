/*
 * Row of the stored_event table: an optional topic, a timestamp used for ordering, and the event
 * text.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stored_event")
data class EventEntry(
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        val topic: String?,
        val dateTime: Long,
        val eventJson: String)
