/*
 * Hands out one shared reels repository, wiring the trip-mode service and a new config into the
 * implementation on first use.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

internal object TripModeReelsRepositoryFactory {

    private var savedInstance: TripModeReelsRepository? = null

    /**
     * Returns the stored instance when set; otherwise builds one while holding this object's lock
     * and stores it.
     */
    fun create(): TripModeReelsRepository = savedInstance
        ?: synchronized(this) {
            newInstance().also { savedInstance = it }
        }

    private fun newInstance(): TripModeReelsRepository = TripModeReelsRepositoryImpl(
        TripModeServiceProvider.getTripModeService(),
        TripModeConfigImpl()
    )
}
