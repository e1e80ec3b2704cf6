/*
 * Gson model of one flight segment: flight number, carrier code, international flag, and departure
 * and arrival locations, all nullable so absent JSON keys become null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class Segment(
    @SerializedName(value = "flight_number") val flightNumber: String?,
    @SerializedName(value = "marketing_carrier_code") val marketingCarrierCode: String?,
    @SerializedName(value = "is_international") val isInternational: Boolean?,
    @SerializedName(value = "departure_location") val departureLocation: TripLocation?,
    @SerializedName(value = "arrival_location") val arrivalLocation: TripLocation?
)
