/*
 * Holds the Gson-mapped scheduled and estimated-or-actual times of a flight; either may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class Times(
    @SerializedName("estimatedActual")
    val estimatedActual: EstimatedTime?,
    @SerializedName("scheduled")
    val scheduled: EstimatedTime?,
)
