/*
 * Contract for scheduling a trip's flight notifications from its flights info, and for wiping them
 * with optional tracking of the cancellation.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightsInfo

interface FlightScheduleRepository {

    suspend fun scheduleFlightNotifications(tripId: String, flightsInfo: FlightsInfo)
    suspend fun wipeAllFlightNotifications(tripId: String?, trackCancelled: Boolean)
}
