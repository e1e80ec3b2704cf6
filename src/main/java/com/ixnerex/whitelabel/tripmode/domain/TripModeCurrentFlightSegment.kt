/*
 * Finds which flight segment of a trip is current at the instant held in today. getCurrentSegment
 * asks getRoute for the first route whose widened departure-to-arrival window contains today, then
 * scans that route's segments in order. Both steps parse gmtDateTime strings with the shared
 * dateFormat, and an unparseable string makes parse throw out of either call.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.tripmode.extensions.equalsOrAfter
import com.ixnerex.whitelabel.tripmode.extensions.equalsOrBefore
import com.ixnerex.whitelabel.tripmode.extensions.modifyHour
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TripModeCurrentFlightSegment(private var today: Date = FlightStatusDate.getTodayGMT()) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())

    fun getCurrentSegment(
        routes: List<Route>?,
        startOffsetInHours: Int,
        endOffsetInHours: Int
    ): Segment? {
        val currentRoute = getRoute(routes, startOffsetInHours, endOffsetInHours)
        val segments = currentRoute?.segments ?: return null

        // Picks the first segment whose arrival is still ahead. A segment with no arrival time
        // never matches, and null comes back when none do.
        return segments.firstOrNull { segment ->
            val arrivalDate = segment.arrivalLocation?.gmtDateTime?.let { arrivalDateTime ->
                dateFormat.parse(arrivalDateTime)
            }
            arrivalDate?.let {
                // The last segment stays current until the end offset after its arrival
                if (segments.last() == segment) {
                    today.equalsOrBefore(it.modifyHour(endOffsetInHours))
                } else {
                    today.before(it)
                }
            } ?: false
        }
    }

    private fun getRoute(
        routes: List<Route>?,
        startOffsetInHours: Int,
        endOffsetInHours: Int
    ): Route? {
        return routes?.firstOrNull { route ->
            val segments = route.segments
            val startDtm = segments?.first()?.departureLocation?.gmtDateTime
            val endDtm = startDtm?.let { segments.last().arrivalLocation?.gmtDateTime }

            if (startDtm != null && endDtm != null) {
                val startDate = dateFormat.parse(startDtm)
                val endDate = dateFormat.parse(endDtm)
                // With the companion defaults 12 and 1, a route opens twelve hours before its
                // first departure and closes an hour after its last arrival, if modifyHour shifts
                // by hours.
                startDate != null && endDate != null &&
                        today.modifyHour(startOffsetInHours).equalsOrAfter(startDate) &&
                        today.equalsOrBefore(endDate.modifyHour(endOffsetInHours))
            } else {
                false
            }
        }
    }

    companion object {
        /**
         * These are defaults for callers; the class reads only the offsets passed in.
         */
        const val START_OFFSET_IN_HOURS = 12
        const val END_OFFSET_IN_HOURS = 1
    }
}
