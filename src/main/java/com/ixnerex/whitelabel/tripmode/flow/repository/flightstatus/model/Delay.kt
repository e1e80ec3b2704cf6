/*
 * Groups the arrival and departure delays; either side is null when the JSON omits it.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class Delay(
    @SerializedName("arrival")
    val arrival: DelayTime?,
    @SerializedName("departure")
    val departure: DelayTime?
)
