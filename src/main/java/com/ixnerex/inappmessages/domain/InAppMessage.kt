/*
 * Room entity for one message, keyed by its tag. Data's fields go into the same table row through
 * @Embedded. The expiration defaults to one year after the object is built.
 */
package com.ixnerex.inappmessages.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Calendar
import java.util.Date

@Entity(tableName = "InAppMessage")
data class InAppMessage (@PrimaryKey @ColumnInfo(name = "tag") val tag: String,
                         @ColumnInfo(name = "expiration") val expiration: Date = defaultExpirationDate(),
                         @Embedded val data: Data) : Serializable {

    companion object {
        /**
         * Computed anew for each instance; adding one YEAR to 29 February gives 28 February.
         */
        private fun defaultExpirationDate(): Date {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(DEFAULT_EXPIRATION_FIELD, DEFAULT_EXPIRATION_AMOUNT)
            return calendar.time
        }

        private const val DEFAULT_EXPIRATION_FIELD = Calendar.YEAR
        private const val DEFAULT_EXPIRATION_AMOUNT = 1
    }
}
