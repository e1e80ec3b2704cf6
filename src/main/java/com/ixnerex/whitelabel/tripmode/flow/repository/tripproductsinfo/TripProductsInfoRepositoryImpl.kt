/*
 * Fetches a trip's products info from TripModeService on a coroutine context that defaults to IO,
 * and keeps the last successful result with its trip id in companion fields. getTripsProduct runs
 * under a mutex, reports each call to the flight status tracker, and serves the cached model or
 * delegates to getTripProductsInfo, which alone writes the cache.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TripProductsInfoRepositoryImpl(
    private val service: TripModeService,
    private val tripModeFlightStatusTracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) : TripProductsInfoRepository {

    /**
     * Serialises getTripsProduct calls on this instance, so the cache check and fetch run one at a
     * time.
     */
    private val mutex = Mutex()

    companion object {
        private const val VERSION = "v1"
        // Shared across instances; once loaded, later calls for the same trip reuse it without a request
        private var tripProductsInfo: TripProductsInfoModel? = null
        private var tripProductsInfoTripId: String? = null
    }

    override suspend fun getTripsProduct(tripId: String?): TripProductsInfoModel? {
        return withContext(coroutineContext) {
            mutex.withLock {
                // A null id makes no request and is reported to the tracker.
                if (tripId == null) {
                    tripModeFlightStatusTracker.tripIdIsNull()
                    return@withContext null
                } else {
                    tripModeFlightStatusTracker.callGetTripProductsInfo(tripId)
                    // The cache is used only when the ids match: with data cached for "A", a call
                    // for "B" sends a new request.
                    return@withContext tripProductsInfo?.takeIf { tripProductsInfoTripId == tripId } ?: getTripProductsInfo(
                        tripId
                    )
                        ?: null.also {
                            tripModeFlightStatusTracker.tripIdIsNull()
                        }
                }
            }
        }
    }

    private suspend fun getTripProductsInfo(tripId: String): TripProductsInfoModel? {
        return withContext(coroutineContext) {
            val result = ResponseWrapper.mapResponse<TripProductsInfoModel>(service.getTripProductsInfo(VERSION, tripId))
            // Only a SUCCESS status replaces the cache, and any other status leaves the previous
            // trip's data in place.
            if (result.status == "SUCCESS") {
                Log.d("TRIP_MODE_PRODUCTS_INFO","ResultData: ${result.data}")
                tripProductsInfo = result.data
                tripProductsInfoTripId = tripId
                return@withContext result.data
            } else {
                // Failures pass the class name, status and message to the tracker, then fall
                // through to return null.
                tripModeFlightStatusTracker.callRequestFail(
                    "TripProductsInfoRepositoryImpl",
                    result.status,
                    result.message
                )
            }
            return@withContext null
        }
    }
}
