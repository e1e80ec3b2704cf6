/*
 * Holds the Gson-mapped flight number and carrier for a ticket header; either may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class TicketHeader(
    @SerializedName("flightNumber")
    val flightNumber: String?,
    @SerializedName("carrier")
    val carrier: Carrier?,
)
