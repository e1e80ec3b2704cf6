/*
 * Checks a timeline model's start and end dates against a given moment and logs each comparison
 * before making it. A missing model or date counts as not started and as already ended.
 */
package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Calendar
import java.util.Date

object UserInTripValidator {

    fun hasTripStarted(today: Date, timelineModel: TripModeTimelineModel?): Boolean {
        return if (timelineModel?.startTripDate != null) {
            TripModeTraceTracker.trackIfTripHasBegunValidation(
                today.toString(),
                timelineModel.startTripDate.toString(),
            )
            // The comparison is inclusive, so the trip counts as started at the exact start
            // instant.
            today >= timelineModel.startTripDate!!
        } else {
            false
        }
    }

    fun isTripEnded(today: Date, timelineModel: TripModeTimelineModel?, plusDays: Int?): Boolean {
        return if (timelineModel?.endTripDate != null) {
            TripModeTraceTracker.trackIfTripHasFinishedValidation(
                today.toString(),
                timelineModel.endTripDate.toString(),
            )

            val calendar = Calendar.getInstance()
            calendar.time = timelineModel.endTripDate!!
            // A null plusDays counts as zero. The check is strict, so with plusDays 2 the trip
            // ends only after the same clock time two calendar days past endTripDate. The shift
            // uses the default time zone's calendar.
            calendar.add(Calendar.DAY_OF_MONTH, plusDays ?: 0)

            today.after(calendar.time)
        } else {
            true
        }
    }
}
