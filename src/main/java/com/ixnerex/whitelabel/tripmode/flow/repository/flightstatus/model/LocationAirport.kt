/*
 * Describes one end of a flight and is used for both departureAirport and arrivalAirport in
 * FlightStatusModel; every field is a nullable string except times, a nested object that may also
 * be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class LocationAirport(
    @SerializedName("name")
    val name: String?,
    @SerializedName("iata")
    val iata: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("terminal")
    val terminal: String?,
    @SerializedName("gate")
    val gate: String?,
    @SerializedName("times")
    val times: Times?
)
