/*
 * Contract for a persisted flight schedule: replace the whole list, read its segments or worker
 * IDs, or clear it.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

internal interface FlightScheduleStore {
    fun getSegmentScheduleFlight(): List<Segment>
    fun getWorkerIdSegmentScheduleFlight(): List<String>
    fun saveSegmentScheduleFlight(flights: List<FlightNotificationWorkerModel>)
    fun deleteAllScheduleFlight()
}
