/*
 * Declares fetching a flight's status by carrier code, flight number and date, yielding a nullable
 * FlightStatusModel.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel

interface TripModeFlightStatusRepository {
    suspend fun getFlightStatusModel(carrierCode: String, flightNumber: String, flightDate: String): FlightStatusModel?
}
