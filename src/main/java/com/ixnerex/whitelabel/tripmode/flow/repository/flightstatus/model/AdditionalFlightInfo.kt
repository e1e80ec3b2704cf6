/*
 * Holds a flight's duration, read by Gson from the flightDuration JSON key.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class AdditionalFlightInfo(
    @SerializedName("flightDuration")
    val flightDuration: String?
)
