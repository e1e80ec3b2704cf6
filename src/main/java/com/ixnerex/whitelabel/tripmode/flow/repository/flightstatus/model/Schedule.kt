/*
 * Holds four departure and arrival timestamps, scheduled and estimated-actual, as raw strings
 * named UTC; Gson does no date parsing here, so callers must parse them and handle null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class Schedule(
    @SerializedName("scheduledDepartureUTC")
    val scheduledDepartureUTC: String?,
    @SerializedName("scheduledArrivalUTC")
    val scheduledArrivalUTC: String?,
    @SerializedName("estimatedActualDepartureUTC")
    val estimatedActualDepartureUTC: String?,
    @SerializedName("estimatedActualArrivalUTC")
    val estimatedActualArrivalUTC: String?
)
