/*
 * Links a flight Segment to an optional worker ID as one schedule entry.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

internal data class FlightNotificationWorkerModel(
        val workerId: String?,
        val segment: Segment
)
