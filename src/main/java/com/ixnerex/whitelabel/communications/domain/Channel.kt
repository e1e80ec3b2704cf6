/*
 * One notification channel, used both as a Room row keyed by id and as a JSON list item.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification_channels")
data class Channel(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = false)
    val id: String,

    @ColumnInfo(name = "name")
    val name: String?,

    @ColumnInfo(name = "description")
    val description: String?,

    @ColumnInfo(name = "priority")
    val priority: ChannelPriority,

    @ColumnInfo(name = "enabled")
    val enabled: Boolean,

    @ColumnInfo(name = "visible")
    val visible: Boolean
) {
    /**
     * Needs a non-blank id and a non-null, non-blank name, while description may be null. For
     * example, id "news" with name "  " is invalid.
     */
    fun isValid(): Boolean = id.isNotBlank() && !name.isNullOrBlank()
}
