/*
 * Delay length in minutes; because it is a non-null Int, Gson leaves a missing key as 0.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import com.google.gson.annotations.SerializedName

data class DelayTime(
    @SerializedName("minutes")
    val minutes: Int
)
