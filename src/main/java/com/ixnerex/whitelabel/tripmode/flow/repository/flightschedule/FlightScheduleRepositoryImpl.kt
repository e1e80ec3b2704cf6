/*
 * Keeps a trip's background flight-notification jobs in step with its flight segments.
 * scheduleFlightNotifications compares the segments held by FlightScheduleStore with those from
 * FlightsInfo. When they differ, it calls wipeAllFlightNotifications to cancel every stored job
 * and clear the store. It then registers one job per segment through FlightNotificationSchedule
 * and saves each returned job id with its segment. Both methods switch to the injected dispatcher,
 * IO by default, so store and scheduler calls run off the caller's thread.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightsInfo
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightNotificationWorkerModel
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightScheduleStore
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

internal class FlightScheduleRepositoryImpl(
    internal val flightScheduleStore: FlightScheduleStore,
    internal val flightNotificationSchedule: FlightNotificationSchedule,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FlightScheduleRepository {

    /**
     * Validates the flights notifications that should be scheduled, discarding
     * the ones that have already been scheduled.
     * If the flights changed, all previously scheduled notifications are wiped
     * and scheduled again from the current segments.
     */
    override suspend fun scheduleFlightNotifications(tripId: String, flightsInfo: FlightsInfo) =
        withContext(coroutineDispatcher) {
            val savedSegmentsInfoFlight = flightScheduleStore.getSegmentScheduleFlight()
            val currentSegmentsInfoFlight = flightsInfo.getAllSegments()
            Log.d(
                "TRIP_MODE_FLIGHT",
                "FlightScheduleRepositoryImpl :: Saved segments: $savedSegmentsInfoFlight"
            )
            Log.d(
                "TRIP_MODE_FLIGHT",
                "FlightScheduleRepositoryImpl :: Current segments: $currentSegmentsInfoFlight"
            )
            // Equal stored and current segments leave the existing jobs untouched, so repeated
            // calls with unchanged flights schedule nothing new.
            if (savedSegmentsInfoFlight == currentSegmentsInfoFlight) {
                Log.d(
                    "TRIP_MODE_FLIGHT",
                    "FlightScheduleRepositoryImpl :: The schedule of all flights is the same"
                )
            } else {
                val savedWorkerSegmentsInfoFlight =
                    arrayListOf<FlightNotificationWorkerModel>()
                Log.d(
                    "TRIP_MODE_FLIGHT",
                    "FlightScheduleRepositoryImpl :: Flights need to be scheduled"
                )
                // Wiping runs before any new job is created and passes trackCancelled = true, so
                // each previously saved segment is reported as cancelled and its old job is
                // cancelled before the replacements exist.
                wipeAllFlightNotifications(tripId, true)
                // A null routes list, or a route whose segments are null, schedules nothing for
                // that part; if nothing is scheduled, an empty list is still saved, leaving the
                // store empty.
                flightsInfo.routes?.forEach { route ->
                    Log.d(
                        "TRIP_MODE_FLIGHT",
                        "FlightScheduleRepositoryImpl :: Route: $route"
                    )
                    // The index restarts for each route, so every route's first segment gets no
                    // previous segment and an offset of -12 hours, while each later segment gets
                    // its predecessor and 10 minutes; a three-segment route yields -12 h, 10 min,
                    // 10 min.
                    route.segments?.forEachIndexed { index, segment ->
                        val idWorker = flightNotificationSchedule.setWorkerNotification(
                            tripId = tripId,
                            prevSegment = if (index == 0) null else route.segments[index - 1],
                            currentSegment = segment,
                            startTimeOffset = if (index == 0) -12 else 10,
                            timeUnit = if (index == 0) TimeUnit.HOURS else TimeUnit.MINUTES
                        )
                        // Keeping the returned worker id beside its segment is what lets
                        // wipeAllFlightNotifications cancel this job on a later change.
                        savedWorkerSegmentsInfoFlight.add(
                            FlightNotificationWorkerModel(
                                workerId = idWorker,
                                segment = segment
                            )
                        )
                    }
                }
                Log.d(
                    "TRIP_MODE_FLIGHT",
                    "FlightScheduleRepositoryImpl :: New segments: $currentSegmentsInfoFlight"
                )
                flightScheduleStore.saveSegmentScheduleFlight(savedWorkerSegmentsInfoFlight)
            }
        }

    override suspend fun wipeAllFlightNotifications(tripId: String?, trackCancelled: Boolean) =
        withContext(coroutineDispatcher) {
            Log.d(
                "TRIP_MODE_FLIGHT",
                "FlightScheduleRepositoryImpl :: Clean all flight notifications"
            )
            // Both lists are read before deleteAllScheduleFlight, so the tracking and cancelling
            // below act on what was stored before clearing.
            val savedWorkerSegmentsInfoFlight = flightScheduleStore.getWorkerIdSegmentScheduleFlight()
            val savedCancelledSegments = flightScheduleStore.getSegmentScheduleFlight()
            flightScheduleStore.deleteAllScheduleFlight()
            if (trackCancelled) {
                savedCancelledSegments.forEach { segment ->
                    tripId?.let {
                        Log.d(
                            "TRIP_MODE_FLIGHT",
                            "FlightScheduleRepositoryImpl :: Cancel flight notification $segment"
                        )
                        TripModeFlightStatusTracker.logFlightCancel(
                            "${tripId}_${segment.marketingCarrierCode}_${segment.flightNumber}"
                        )
                    }
                }
            }
            savedWorkerSegmentsInfoFlight.forEach {
                // Null worker ids in the stored list are skipped rather than passed to the
                // scheduler.
                it?.let {
                    Log.d(
                        "TRIP_MODE_FLIGHT",
                        "FlightScheduleRepositoryImpl :: Cancel flight notification $it"
                    )
                    flightNotificationSchedule.cancelWorkerFlightNotification(it)
                }
            }
        }
}
