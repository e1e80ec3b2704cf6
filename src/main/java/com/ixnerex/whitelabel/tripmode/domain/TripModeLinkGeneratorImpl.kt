/*
 * Builds the trip-mode link by joining the https scheme, the configured domain and a fixed path.
 * The domain is inserted as is, so a scheme or trailing slash in it would appear doubled.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

class TripModeLinkGeneratorImpl(
    private val config: TripModeConfig = TripModeConfigImpl()
) : TripModeLinkGenerator {
    companion object {
        private const val SCHEME = "https://"
        private const val PATH_TRIP_MODE = "/app/tripMode"
    }

    override fun getLinkTripMode(): String = SCHEME + config.getDomain() + PATH_TRIP_MODE
}
