/*
 * Holds a flight status parsed by Gson from JSON, including any delay; every field is nullable, so
 * callers must handle absent values.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("statusCode")
    val statusCode: String?,
    @SerializedName("statusDescription")
    val statusDescription: String?,
    @SerializedName("lastUpdatedText")
    val lastUpdatedText: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("delay")
    val delay: Delay?
)
