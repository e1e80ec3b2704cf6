/*
 * Holds the user's latest trip_status and travel_history, with derbiaDate set to the current time
 * when built through the constructor.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model

import com.google.gson.annotations.SerializedName

import java.util.Calendar
import java.util.Date

data class DerbiaStatus(
        @SerializedName("trip_status") val tripStatus: String?,
        @SerializedName("travel_history") val travelHistory: String?,
        var derbiaDate: Date? = Calendar.getInstance().time
)
