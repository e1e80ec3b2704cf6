/*
 * Root Gson model of a flight status response, nesting the ticket header, both airports, extra
 * flight info, schedule and status; every section is nullable, so callers must handle any part
 * being absent.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class FlightStatusModel (
    @SerializedName("ticketHeader")
    val ticketHeader: TicketHeader?,
    @SerializedName("departureAirport")
    val departureAirport: LocationAirport?,
    @SerializedName("arrivalAirport")
    val arrivalAirport: LocationAirport?,
    @SerializedName("additionalFlightInfo")
    val additionalFlightInfo: AdditionalFlightInfo?,
    @SerializedName("schedule")
    val schedule: Schedule?,
    @SerializedName("status")
    val status: Status?
)
