/*
 * Creates one TripModeService through CallServiceFactory on first request, then returns that same
 * instance.
 */
package com.ixnerex.whitelabel.tripmode.flow.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory

internal object TripModeServiceProvider {

    private val service: TripModeService by lazy { CallServiceFactory.create(TripModeService::class.java) }

    fun getTripModeService(): TripModeService = service
}
