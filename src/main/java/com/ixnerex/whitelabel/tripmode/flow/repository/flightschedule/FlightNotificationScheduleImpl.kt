/*
 * Schedules and cancels WorkManager jobs that push a local flight-status notification for a trip
 * segment. The trigger time starts from the previous segment's arrival, or from the current
 * segment's departure for the first segment, and is shifted by an offset. If that moment has
 * already passed, a five-minute fallback is used, but only while the flight has not landed. Each
 * scheduled job is logged with a deep link built from the trip id, carrier code and flight number,
 * and its request id is returned so callers can cancel it later.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import android.content.Context
import androidx.work.WorkManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGenerator
import com.ixnerex.whitelabel.tripmode.extensions.modifyHour
import com.ixnerex.whitelabel.tripmode.extensions.modifyMinutes
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import com.ixnerex.whitelabel.tripmode.worker.FlightNotification
import com.ixnerex.whitelabel.tripmode.worker.FlightNotificationWorker
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

class FlightNotificationScheduleImpl(context: Context, private val tripModeLinkGenerator: TripModeLinkGenerator) : FlightNotificationSchedule {

    private val workerManager = WorkManager.getInstance(context)
    /**
     * Parses and formats at minute precision the GMT strings, in GMT.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT") }

    override fun setWorkerNotification(tripId: String, prevSegment: Segment?, currentSegment: Segment, startTimeOffset: Int, timeUnit: TimeUnit): String? {
        // Parsing uses a ParsePosition, so an unparseable GMT string yields null instead of
        // throwing, as does a missing one, and no job is then scheduled.
        val originalDate = if (prevSegment == null) {
            Log.d(
                "TRIP_MODE_FLIGHT",
                "FlightNotificationScheduleImpl :: setWorkerNotification :: First segment"
            )
            currentSegment.departureLocation?.gmtDateTime?.let { dateFormat.parse(it, ParsePosition(0)) }
        } else {
            Log.d(
                "TRIP_MODE_FLIGHT",
                "FlightNotificationScheduleImpl :: setWorkerNotification :: Not first segment"
            )
            prevSegment.arrivalLocation?.gmtDateTime?.let { dateFormat.parse(it, ParsePosition(0)) }
        }

        if (originalDate != null) {
            val afterSomeTimeDate = Calendar.getInstance()
            // Any unit other than HOURS, such as SECONDS, is applied as minutes.
            afterSomeTimeDate.time = if (timeUnit == TimeUnit.HOURS) {
                originalDate.modifyHour(startTimeOffset)
            } else {
                originalDate.modifyMinutes(startTimeOffset)
            }

            // This is the number of milliseconds until the trigger. For example, a trigger at
            // 07:00 GMT seen at 06:00 GMT gives 3600000, which is used directly as the worker
            // delay.
            val difference = afterSomeTimeDate.time.time - System.currentTimeMillis()

            Log.d(
                "TRIP_MODE_FLIGHT",
                "FlightScheduleRepositoryImpl :: Schedule segment: $currentSegment"
            )
            val workerId = if (difference < 0) {
                // The scheduled time already passed: notify in five minutes if the flight has not landed yet
                Log.d(
                    "TRIP_MODE_FLIGHT",
                    "FlightNotificationScheduleImpl :: setWorkerNotification :: flight in process $difference"
                )
                val fiveMinutesDateFromNowInGMT =
                    Calendar.getInstance(TimeZone.getTimeZone("GMT")).time.modifyMinutes(5)
                val arrivalDateInGMT =
                    currentSegment.arrivalLocation?.gmtDateTime?.let { dateFormat.parse(it, ParsePosition(0)) }

                // A job is scheduled only when the arrival string parses and now plus five minutes
                // is still before landing; a flight arriving in three minutes gets no job.
                if (arrivalDateInGMT != null && fiveMinutesDateFromNowInGMT.before(arrivalDateInGMT)) {
                    Log.d(
                        "TRIP_MODE_FLIGHT",
                        "FlightNotificationScheduleImpl :: setWorkerNotification :: Notification dispatcher in: ${dateFormat.format(
                            fiveMinutesDateFromNowInGMT.time
                        )}"
                    )
                    val newNotificationDate = dateFormat.format(fiveMinutesDateFromNowInGMT.time)
                    // The 300000 ms delay is the same five minutes used to build the logged
                    // schedule date.
                    generateWorker(tripId, currentSegment, 300000L, newNotificationDate)
                } else {
                    Log.d(
                        "TRIP_MODE_FLIGHT",
                        "FlightNotificationScheduleImpl :: setWorkerNotification :: It was not possible to program the segment $currentSegment"
                    )
                    null
                }
            } else {
                Log.d(
                    "TRIP_MODE_FLIGHT",
                    "FlightNotificationScheduleImpl :: setWorkerNotification :: OriginalDate: ${dateFormat.format(
                        originalDate
                    )} - Notification dispatcher in: ${dateFormat.format(
                        afterSomeTimeDate.time
                    )}"
                )
                val newNotificationDate = dateFormat.format(afterSomeTimeDate.time)
                generateWorker(tripId, currentSegment, difference, newNotificationDate)
            }

            if (workerId != null) {
                return workerId
            }
        }

        return null
    }

    override fun cancelWorkerFlightNotification(workerId: String) {
        // UUID.fromString throws IllegalArgumentException for a string that is not in UUID form.
        workerManager.cancelWorkById(UUID.fromString(workerId))
    }

    private fun generateWorker(
        tripId: String,
        currentSegment: Segment,
        duration: Long,
        scheduleDate: String
    ): String {
        // The identifier is reused for both the deep link and the tracking call, so both always
        // refer to the same segment.
        val identifier = getIdentifier(tripId, currentSegment)
        val workRequest = FlightNotificationWorker.newInstance(
            duration,
            FlightNotification(
                title = resolveOptionalLocale("KEY_FLIGHT_STATUS_LOCAL_PUSH_TITLE"),
                subtitle = resolveOptionalLocale("KEY_FLIGHT_STATUS_LOCAL_PUSH_SUBTITLE"),
                deepLink = getDeepLink(identifier)
            )
        )

        TripModeFlightStatusTracker.logFlightSchedule(
            identifier = identifier,
            url = getDeepLink(identifier),
            scheduleDate = scheduleDate,
            isInternational = currentSegment.isInternational ?: false
        )

        workerManager.enqueue(workRequest)
        // The request's id exists before the work runs, so it is returned at once as the
        // cancellation handle.
        return workRequest.id.toString()
    }

    /**
     * A key with no resolved text yields an empty title or subtitle rather than null.
     */
    private fun resolveOptionalLocale(key: String): String = AbstractApplication.getInstance()
            .applicationServices
            .stringResourcesResolver.resolveOptionalLocale(key) ?: ""


    /**
     * For trip T1, carrier AB and flight 123, this gives T1_AB_123.
     */
    private fun getIdentifier(tripId: String, segment: Segment) = "${tripId}_${segment.marketingCarrierCode}_${segment.flightNumber}"

    /**
     * The identifier is appended as the id query parameter of the trip-mode link.
     */
    private fun getDeepLink(identifier: String) = "${tripModeLinkGenerator.getLinkTripMode()}?id=$identifier"
}
