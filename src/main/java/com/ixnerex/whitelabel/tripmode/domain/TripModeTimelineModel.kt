/*
 * Holds a trip timeline deserialized by Gson and exposes its end and availability date strings as
 * parsed Dates.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.util.Date

data class TripModeTimelineModel(
    @SerializedName("end_trip")
    val endTrip: String?,
    @SerializedName("cities_by_date")
    val citiesByDate: List<TripModeCity>?,
    @SerializedName("available_trip_mode_date")
    val availableTripModeDate: String?
) {

    /**
     * Parsed on each read with the shared TripModeCity format; a missing or unparseable string
     * gives null instead of an exception, as startTripDate does too.
     */
    val endTripDate: Date?
        get() = try {
            endTrip?.let {
                TripModeCity.TRIP_MODE_DATE_FORMAT.parse(it)
            }
        } catch (exception: ParseException) {
            null
        }

    val startTripDate: Date?
        get() = try {
            availableTripModeDate?.let {
                TripModeCity.TRIP_MODE_DATE_FORMAT.parse(it)
            }
        } catch (exception: ParseException) {
            null
        }

}
