/*
 * Hands out one shared TripModeFlightStatusRepository, built from TripModeServiceProvider's
 * service and cached in savedInstance for later create calls.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider

object TripModeFlightStatusRepositoryFactory {

    private var savedInstance: TripModeFlightStatusRepository? = null

    fun create(): TripModeFlightStatusRepository {
        // A cached instance is returned without locking; only building one synchronizes on the
        // factory object.
        return savedInstance ?: synchronized(this) {
            val instance = newInstance()
            savedInstance = instance
            instance
        }
    }

    private fun newInstance(): TripModeFlightStatusRepository {
        TripModeServiceProvider.getTripModeService().also {
            return TripModeFlightStatusRepositoryImpl(it)
        }
    }
}
