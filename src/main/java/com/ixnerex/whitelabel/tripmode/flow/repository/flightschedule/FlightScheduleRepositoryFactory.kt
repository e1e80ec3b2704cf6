/*
 * Builds one flight schedule repository on first use and returns that instance afterwards. The
 * repository is backed by its own shared-preferences store and a WorkManager-based notification
 * scheduler.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import android.content.Context
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGeneratorImpl
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightScheduleStoreImpl

internal object FlightScheduleRepositoryFactory {

    private const val FLIGHT_SCHEDULE_SHARED_PREFERENCES = "flight_schedule_shared_preferences"

    private var savedInstance: FlightScheduleRepository? = null

    /**
     * Later calls return the cached instance and ignore the context passed in.
     */
    fun create(context: Context): FlightScheduleRepository = savedInstance ?: synchronized(this) {
        newInstance(context).also {
            savedInstance = it
        }
    }

    private fun newInstance(context: Context): FlightScheduleRepository {
        // This preferences file is separate from the trip-mode repository's, so schedule data is
        // stored apart from trip data.
        val preferences =
            context.applicationContext.getSharedPreferences(
                FLIGHT_SCHEDULE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE
            )
        val dataStore = FlightScheduleStoreImpl(preferences)
        val flightNotificationSchedule =
            FlightNotificationScheduleImpl(context, TripModeLinkGeneratorImpl())
        return FlightScheduleRepositoryImpl(dataStore, flightNotificationSchedule)
    }
}
