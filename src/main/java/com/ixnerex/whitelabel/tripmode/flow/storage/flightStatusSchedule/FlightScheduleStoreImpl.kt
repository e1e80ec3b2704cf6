/*
 * Stores the flight notification schedule as one JSON array of FlightNotificationWorkerModel under
 * a single SharedPreferences key. Saving replaces the whole list. Each getter parses the full
 * array and projects it to segments or to non-null worker IDs, so both reflect the last save.
 * Writes use commit = true and block until stored. A null SharedPreferences makes reads return
 * empty lists and makes writes do nothing.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.google.gson.reflect.TypeToken

internal class FlightScheduleStoreImpl(
        private val sharedPreferences: SharedPreferences?,
        private val trace: TripModeTraceTracker = TripModeTraceTracker,
        private val log: Log = Log
) : FlightScheduleStore {

    companion object {
        private const val FLIGHTS_SCHEDULE_DATA_KEY = "flights_schedule_data_key"
    }

    override fun getSegmentScheduleFlight(): List<Segment> {
        val jsonString = sharedPreferences?.getString(FLIGHTS_SCHEDULE_DATA_KEY, null)
        log.d("TRIP_MODE_FLIGHT", "FlightScheduleStoreImpl:: getScheduleFlightDataFromStorage: $jsonString")
        trace.getTripModeDataFromStorage("FlightStatusScheduleStoreImpl")

        // orEmpty turns a missing value into an empty list. For example, a stored array of two
        // entries yields their two segments in order.
        return jsonString?.let {
            // The TypeToken keeps the generic element type, which a plain class literal would lose
            // to erasure.
            GsonParser.gson.fromJson<ArrayList<FlightNotificationWorkerModel>>(
                    it, object : TypeToken<List<FlightNotificationWorkerModel>>() {}.type
            )
        }.orEmpty().map { storageData -> storageData.segment }
    }

    override fun getWorkerIdSegmentScheduleFlight(): List<String> {
        val jsonString = sharedPreferences?.getString(FLIGHTS_SCHEDULE_DATA_KEY, null)
        log.d("TRIP_MODE_FLIGHT", "FlightScheduleStoreImpl:: getWorkerSegmentScheduleFlight: $jsonString")
        // mapNotNull drops entries saved without a worker ID, so three entries with one null ID
        // give two IDs.
        return jsonString?.let {
            GsonParser.gson.fromJson<ArrayList<FlightNotificationWorkerModel>>(
                    it, object : TypeToken<List<FlightNotificationWorkerModel>>() {}.type
            )
        }.orEmpty().mapNotNull { storageData -> storageData.workerId }
    }

    override fun saveSegmentScheduleFlight(flights: List<FlightNotificationWorkerModel>) {
        val jsonString = GsonParser.gson.toJson(flights)
        log.d("TRIP_MODE_FLIGHT", "FlightScheduleStoreImpl :: saveScheduleFlight: $jsonString")
        trace.saveTripModeDataInStorage("FlightStatusScheduleStoreImpl")
        // The previous list is overwritten, not merged.
        sharedPreferences?.edit(commit = true) {
            putString(FLIGHTS_SCHEDULE_DATA_KEY, jsonString)
        }
    }

    override fun deleteAllScheduleFlight() {
        log.d("TRIP_MODE_FLIGHT", "FlightScheduleStoreImpl :: deleteAllScheduleFlight")
        trace.wipingData("FlightStatusScheduleStoreImpl")
        sharedPreferences?.edit(commit = true) {
            remove(FLIGHTS_SCHEDULE_DATA_KEY)
        }
    }
}
