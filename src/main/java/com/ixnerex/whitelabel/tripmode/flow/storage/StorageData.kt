/*
 * Pairs a trip-mode model with its fetch time in epoch milliseconds, ready for serialization.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage

import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import java.util.Date

internal data class StorageData(
    val tripModeDomainModel: TripModeDomainModel,
    val lastTimeCalledLong: Long?
) {
    /**
     * Returns null when no time was stored.
     */
    fun lastTimeCalled(): Date? {
        return lastTimeCalledLong?.let { Date(it) }
    }
}
