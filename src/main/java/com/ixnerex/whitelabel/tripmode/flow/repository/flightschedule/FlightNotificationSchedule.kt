/*
 * Contract for scheduling a flight notification job for a segment, which returns an id or null,
 * and for cancelling a job by that id.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import java.util.concurrent.TimeUnit

interface FlightNotificationSchedule {

    fun setWorkerNotification(tripId: String, prevSegment: Segment?, currentSegment: Segment, startTimeOffset: Int, timeUnit: TimeUnit): String?
    fun cancelWorkerFlightNotification(workerId: String)
}
