/*
 * Fetches the near-city screen for the city set in the trip-mode config. The last successful
 * screen and its city id are kept in companion fields, which all instances share. getNearCityModel
 * holds a mutex while it checks that cache, and on a miss it calls getNearCityService.
 * getNearCityService needs a country code, calls the service with version v1 and stores the data
 * only when the wrapped response status is SUCCESS. A missing id or a failed request is traced and
 * yields null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.nearcity

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Loads the near-city screen once per city and serves the cached copy afterwards.
 */
internal class TripModeNearCityRepositoryImpl(
    private val service: TripModeService,
    private val config: TripModeConfigImpl,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeNearCityRepository {
    /**
     * The mutex is held for the whole lookup, so concurrent callers on this instance wait for one
     * another instead of sending overlapping requests.
     */
    private val mutex = Mutex()

    companion object {
        // This field is public and shared across instances, and it is only valid together with
        // screenNearCitiesCityId.
        var screenNearCities: DespegarScreen? = null
        private var screenNearCitiesCityId: String? = null
        const val API_VERSION_1 = "v1"
    }

    override suspend fun getNearCityModel(): DespegarScreen? = withContext(coroutineContext) {
        mutex.withLock {
            // The city is read from the static currentCity, not from the injected config instance.
            val cityId = TripModeConfigImpl.currentCity?.cityId
            if (cityId == null) {
                TripModeTraceTracker.nullCityId()
                return@withLock null
            }

            // For example, if the cache holds city A and the current city is A, the cached screen
            // is returned; if the current city is B, a new fetch runs and replaces the cache on
            // success.
            screenNearCities?.takeIf { screenNearCitiesCityId == cityId }?.let {
                return@withLock it
            }

            val screen = getNearCityService(cityId)
            return@withLock screen ?: run {
                TripModeTraceTracker.nullCityId()
                null
            }
        }
    }

    private suspend fun getNearCityService(cityId: String): DespegarScreen? =
        withContext(coroutineContext) {
            // Without a country code no request is made and the existing cache stays untouched.
            val countryCode = config.getCountryCode() ?: run {
                TripModeTraceTracker.nullCountryCode(TripModeNearCityRepositoryImpl::class.java.simpleName)
                return@withContext null
            }
            val response =
                ResponseWrapper.mapResponse<DespegarScreen>(service.getNearCities(API_VERSION_1, cityId, config.getCompanyId(), countryCode))
            // Only an exact SUCCESS status writes the screen and its city id into the shared
            // cache.
            if (response.status == "SUCCESS") {
                Log.d("TRIP_MODE_NEAR_CITY", "ResultData: ${response.data}")
                screenNearCities = response.data
                screenNearCitiesCityId = cityId

                response.data
            } else {
                // A failure is traced with the class name, status and message, and the previous
                // cache is kept.
                TripModeTraceTracker.callRequestFail(TripModeNearCityRepositoryImpl::class.java.simpleName, response.status, response.message)
                null
            }
        }

}
