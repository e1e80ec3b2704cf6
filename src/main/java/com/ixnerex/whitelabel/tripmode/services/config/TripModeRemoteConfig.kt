/*
 * Holds trip mode settings parsed from remote config JSON; every field is nullable, so an absent
 * key yields null.
 */
package com.ixnerex.whitelabel.tripmode.services.config

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.google.gson.annotations.SerializedName

/**
 * The JSON key derbiaStatusForApiCall fills enabledDerbiaStatesForTripMode; the other keys match
 * their property names.
 */
data class TripModeRemoteConfig(
    @SerializedName("derbiaStatusForApiCall") val enabledDerbiaStatesForTripMode: List<String>?,
    @SerializedName("apiTimerInMinutes") val apiTimerInMinutes: Int?,
    @SerializedName("apiBackgroundTimerInHours") val apiBackgroundTimerInHours: Int?,
    @SerializedName("endDatePlusDays") val endDatePlusDays: Int?
) : RemoteConfigObject {
    override fun validate() {}
}
