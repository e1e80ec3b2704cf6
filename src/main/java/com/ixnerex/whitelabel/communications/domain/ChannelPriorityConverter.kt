/*
 * Room stores the enum name, such as IMPORTANCE_MAX, not the JSON string. An unknown name makes
 * enumValueOf throw.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.room.TypeConverter

class ChannelPriorityConverter {
    @TypeConverter
    fun toChannelPriority(value: String) = enumValueOf<ChannelPriority>(value)

    @TypeConverter
    fun fromChannelPriority(value: ChannelPriority) = value.name
}
