/*
 * Supplies trip-mode home data and clears the header's flight status when the trip has no current
 * flight segment. Each public getter reads a TmHomeDto from TripModeRepository.
 * checkFlightAvailability then reads the trip model, fetches its products by tripId and asks
 * TripModeCurrentFlightSegment for a segment using the start and end hour offsets. A missing
 * model, product or segment counts as unavailable, and cleanFlightStatus then returns a copy with
 * flightStatus set to null. All repository work runs on the injected context, which is
 * Dispatchers.IO by default.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context

import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentFlightSegment
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TripModeCiriumUseCaseImpl(
    private val tripModeRepository: TripModeRepository,
    private val tripProductsInfoRepository: TripProductsInfoRepository,
    private val tripModeCurrentFlightSegment: TripModeCurrentFlightSegment,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeCiriumUseCase {

    /**
     * Returns null when the repository has no model; otherwise the DTO is returned as is only if a
     * current flight segment exists.
     */
    override suspend fun getTripModeLastModelDto(): TmHomeDto? = withContext(coroutineContext) {
        tripModeRepository.getTripModeLastModelDto()?.let {
            if (checkFlightAvailability()) {
                it
            } else {
                cleanFlightStatus(it)
            }
        }
    }

    override suspend fun getTripLatestModeDto(): TmHomeDto? = withContext(coroutineContext) {
        // Same flow as getTripModeLastModelDto, applied to the latest DTO from the repository.
        tripModeRepository.getTripLatestModeDto()?.let {
            if (checkFlightAvailability()) {
                it
            } else {
                cleanFlightStatus(it)
            }
        }
    }

    /**
     * Yields false when the trip model or its product info is missing, and true only when
     * getCurrentSegment returns a non-null segment.
     */
    private suspend fun checkFlightAvailability(): Boolean = withContext(coroutineContext) {
        val tripModeModel = tripModeRepository.getTripModeModel() ?: return@withContext false
        tripProductsInfoRepository.getTripsProduct(tripModeModel.tripId)?.let {
            tripModeCurrentFlightSegment
                .getCurrentSegment(it.flightsInfo?.routes, TripModeCurrentFlightSegment.START_OFFSET_IN_HOURS, TripModeCurrentFlightSegment.END_OFFSET_IN_HOURS) != null
        } ?: false
    }

    // Removes the flight status from the header, if one is set
    private fun cleanFlightStatus(tmHomeDto: TmHomeDto): TmHomeDto = tmHomeDto.header?.takeIf { it.flightStatus != null }?.let {
        // Copies both the DTO and its header so only flightStatus changes; a null header or a null
        // status returns the input object itself.
        tmHomeDto.copy(
            header = it.copy(
                flightStatus = null
            )
        )
    } ?: tmHomeDto

    companion object {
        @Volatile
        private var instance: TripModeCiriumUseCase? = null

        /**
         * Builds the use case from the repository factories on the first call and keeps it in the
         * volatile instance field for later calls.
         */
        fun getInstance(context: Context): TripModeCiriumUseCase =
            instance ?: synchronized(this) {
                TripModeCiriumUseCaseImpl(
                    tripModeRepository = TripModeRepositoryFactory.create(context),
                    tripProductsInfoRepository = TripProductsInfoRepositoryFactory.create(),
                    tripModeCurrentFlightSegment = TripModeCurrentFlightSegment()
                ).also { instance = it }
            }
    }
}
