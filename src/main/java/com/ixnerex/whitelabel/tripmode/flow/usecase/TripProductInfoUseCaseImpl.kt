/*
 * Keeps a trip's flight notifications in line with an A/B flight-status branch. One shared
 * instance is built lazily from the repository factories. Each preload call switches to the
 * dispatcher, which is IO by default, and runs under a mutex so calls do not overlap. On branch B
 * it loads the trip's products and schedules notifications for their flights. On any other branch
 * it wipes the trip's flight notifications and records a trace event.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.ab.getBranchFlightStatus
import com.ixnerex.whitelabel.commons.ab.isBranchB
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TripProductInfoUseCaseImpl(
    private val tripProductsInfoRepository: TripProductsInfoRepository,
    private val flightScheduleRepository: FlightScheduleRepository,
    private val abTestManager: ABTestingManager =
        AbstractApplication.getInstance().applicationServices.aBTestingManager,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : TripProductInfoUseCase {

    companion object {

        /**
         * Volatile so that an instance written inside the lock is seen by threads that read it
         * without the lock.
         */
        @Volatile
        private var instance: TripProductInfoUseCase? = null

        /**
         * The context is used only when the instance is first built, so later calls ignore the
         * context they pass.
         */
        fun getInstance(context: Context): TripProductInfoUseCase = instance ?: synchronized(this) {
            val tripProductsInfoRepository = TripProductsInfoRepositoryFactory.create()
            val flightScheduleRepository = FlightScheduleRepositoryFactory.create(context)
            TripProductInfoUseCaseImpl(
                tripProductsInfoRepository,
                flightScheduleRepository
            ).also { instance = it }
        }
    }

    /**
     * One lock per instance, so preloads for every trip ID run one at a time, suspending rather
     * than blocking threads.
     */
    private val mutex = Mutex()

    override suspend fun preloadTripProductsInfo(tripId: String): Unit =
        withContext(coroutineDispatcher) {

            mutex.withLock {
                // The branch is read again on each call, so a change in the branch applies from
                // the next preload.
                val abTestBranchFlightStatus = abTestManager.getBranchFlightStatus()

                if (abTestBranchFlightStatus.isBranchB()) {
                    // If either the product lookup or its flightsInfo is null, nothing is
                    // scheduled and nothing is wiped.
                    tripProductsInfoRepository.getTripsProduct(tripId)?.flightsInfo?.let { flightsInfo ->
                        flightScheduleRepository.scheduleFlightNotifications(
                            tripId,
                            flightsInfo
                        )
                    }
                } else {
                    flightScheduleRepository.wipeAllFlightNotifications(tripId, true).also {
                        TripModeTraceTracker.flightsAreNotScheduled()
                    }
                }
            }
        }
}
