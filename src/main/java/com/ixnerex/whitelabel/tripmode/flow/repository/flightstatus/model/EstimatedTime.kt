/*
 * Pairs a time24 string with its timezone; both are nullable and kept exactly as the JSON gives
 * them.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class EstimatedTime(
    @SerializedName("time24")
    val time24: String?,
    @SerializedName("timezone")
    val timezone: String?
)
