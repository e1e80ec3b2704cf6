/*
 * Turns flight-status fields into display values: a departure time as HH:mm, signed hours and
 * minutes between now and departure or arrival, and a "+ …" delay label. Each public function
 * catches any exception and falls back to an empty string or null, so a missing or malformed date
 * never reaches the caller as an error. Time spans come from getDiffDate and labels from
 * getDelayedText.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object FlightStatusDateAdapter {

    private fun getCurrentDateUTC(): Date {
        // A Date holds an instant, so the value returned is the current time whichever zone the
        // calendar is set to.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        return calendar.time
    }

    fun getDepartureDateHour(model: LocationAirport): String {
        return try {
            model.date?.let { dateString ->
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                val date = inputFormat.parse(dateString)
                val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                date?.let { teDate ->
                    outputFormat.format(teDate)
                }
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getRemainingTimeToDeparture(model: Schedule): Pair<Int, Int>? {
        return try {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // The 'Z' is quoted as a literal, not read as a zone, so without setting UTC here the
            // timestamp would be parsed as local time.
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            // The estimated or actual departure wins over the scheduled one; when both are null
            // the result is null.
            val actualEstimated = model.estimatedActualDepartureUTC ?: model.scheduledDepartureUTC
                actualEstimated?.let {
                    val departureEstimatedDateUTC = formatter.parse(it)
                    departureEstimatedDateUTC?.let { departDate ->
                        val currentDateUTC = getCurrentDateUTC()
                        getDiffDate(currentDateUTC, departDate)
                    }
                }
            ?: null
        } catch (e: Exception) {
            null
        }
    }

    fun getTimeFromLanding(model: Schedule): Pair<Int, Int>? {
        return try {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            // Same choice for arrival: estimated or actual first, then scheduled, else null.
            val actualEstimated = model.estimatedActualArrivalUTC ?: model.scheduledArrivalUTC
                actualEstimated?.let {
                    val arrivalEstimatedDateUTC = formatter.parse(it)
                    arrivalEstimatedDateUTC?.let { arrivalDate ->
                        val currentDateUTC = getCurrentDateUTC()
                        getDiffDate(currentDateUTC, arrivalDate)
                    }
                }
            ?: null
        } catch (e: Exception) {
            null
        }
    }

    fun getTimeDelayed(model: FlightStatusModel): String? {
        return try {
            model.status?.let { status ->
                when {
                    // Status "A" labels the arrival delay, "S" the departure delay; missing delay
                    // minutes count as 0, which yields no label.
                    status.statusCode.equals("A", ignoreCase = true) -> {
                        getDelayedText(
                            status.delay?.arrival?.minutes?.div(60) ?: 0,
                            status.delay?.arrival?.minutes?.rem(60) ?: 0
                        )
                    }
                    status.statusCode.equals("S", ignoreCase = true) -> {
                        getDelayedText(
                            status.delay?.departure?.minutes?.div(60) ?: 0,
                            status.delay?.departure?.minutes?.rem(60) ?: 0
                        )
                    }
                    // For "L", a label appears only when the description contains "Delayed"
                    // (case-sensitive); otherwise, and for any other code, the result is null.
                    status.statusCode.equals("L", ignoreCase = true) -> {
                        status.statusDescription?.let { description ->
                            if (description.contains("Delayed")) {
                                getDelayedText(
                                    status.delay?.arrival?.minutes?.div(60) ?: 0,
                                    status.delay?.arrival?.minutes?.rem(60) ?: 0
                                )
                            } else {
                                null
                            }
                        }
                    }
                    else -> null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getDiffDate(firstDate: Date, secondDate: Date): Pair<Int, Int> {
        // The result is first minus second, so with now first and a departure 90 minutes ahead,
        // diff is -5,400,000 ms, giving hours -1 and minutes -30.
        var diff: Long = firstDate.time - secondDate.time
        val hours = diff / (1000 * 60 * 60)
        // Removing whole hours leaves the remainder, so minutes stay within -59..59 with the same
        // sign as hours.
        diff -= hours * (1000 * 60 * 60)
        val minutes = diff / (1000 * 60)
        return Pair(hours.toInt(), minutes.toInt())
    }

    private fun getDelayedText(hours: Int, minutes: Int): String? {
        return when {
            // Delay minutes are split by div and rem 60 before reaching here: 0 gives null, 45
            // gives "+ 45m", 135 gives "+ 2h 15m".
            hours == 0 && minutes == 0 -> {
                null
            }
            hours == 0 && minutes > 0 -> {
                "+ ${minutes}m"
            }
            else -> {
                "+ ${hours}h ${minutes}m"
            }
        }
    }
}
