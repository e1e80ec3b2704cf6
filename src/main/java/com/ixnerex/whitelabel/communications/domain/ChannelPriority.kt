/*
 * Pairs each notification importance level with the lowercase string used in JSON. Jackson writes
 * that string and reads it back through fromPriority.
 */
package com.ixnerex.whitelabel.communications.domain

import androidx.core.app.NotificationManagerCompat
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ChannelPriority(@get:JsonValue val priority: String, val importance: Int) {
    DEFAULT("default", NotificationManagerCompat.IMPORTANCE_DEFAULT),
    HIGH("high", NotificationManagerCompat.IMPORTANCE_HIGH),
    LOW("low", NotificationManagerCompat.IMPORTANCE_LOW),
    IMPORTANCE_MAX("importance_max", NotificationManagerCompat.IMPORTANCE_MAX),
    MIN("min", NotificationManagerCompat.IMPORTANCE_MIN),
    NONE("none", NotificationManagerCompat.IMPORTANCE_NONE);

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromPriority(priority: String): ChannelPriority {
            // The match ignores case, so "HIGH" gives HIGH. An unknown value such as "urgent" is
            // logged as a warning and falls back to DEFAULT, so parsing does not fail.
            val found = values().find { it.priority.equals(priority, ignoreCase = true) }
            if (found == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                    "Invalid channel priority enum: $priority"
                )
                return DEFAULT
            }
            return found
        }
    }
}
