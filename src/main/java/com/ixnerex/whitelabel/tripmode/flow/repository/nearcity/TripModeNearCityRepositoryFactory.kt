/*
 * Builds one near-city repository, wired to the trip-mode service and a new config object, and
 * hands that same instance to later callers.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.nearcity

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

object TripModeNearCityRepositoryFactory {
    private var savedInstance: TripModeNearCityRepository? = null

    /**
     * Returns the stored repository if there is one; otherwise it builds one under this object's
     * lock and stores it.
     */
    fun create(): TripModeNearCityRepository {
        return savedInstance ?: synchronized(this) {
            newInstance().also { savedInstance = it }
        }
    }

    private fun newInstance(): TripModeNearCityRepository {
        val service = TripModeServiceProvider.getTripModeService()
        val tripModeConfigImpl = TripModeConfigImpl()
        return TripModeNearCityRepositoryImpl(service, tripModeConfigImpl)
    }
}
