package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

/**
 * Note the JSON key "estimatedActual" maps to the property estimatedCurrent.
 */
data class Times(
    @SerializedName("estimatedActual")
    val estimatedCurrent: EstimatedTime?,
    @SerializedName("scheduled")
    val scheduled: EstimatedTime?,
)
