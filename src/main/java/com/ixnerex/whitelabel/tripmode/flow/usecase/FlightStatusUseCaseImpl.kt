/*
 * Finds the flight segment the traveller is currently on and fetches its live status. The stored
 * trip-mode model supplies a trip id, which loads the trip's routes. A segment-selection helper
 * picks the segment that falls within its start and end offsets. That segment's carrier code,
 * flight number and formatted departure date then query the status repository. Each outcome is
 * reported to the flight-status tracker, and a companion singleton wires up the repositories.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context

import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto
import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentFlightSegment
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from getInstance; the tracker defaults to the
 * shared TripModeFlightStatusTracker object.
 */
internal class FlightStatusUseCaseImpl private constructor(
    private val tripProductsInfoRepository: TripProductsInfoRepository,
    private val flightStatusRepository: TripModeFlightStatusRepository,
    private val tripModeRepository: TripModeRepository,
    private val tripModeTripStatusTracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker,
) : FlightStatusUseCase {

    /**
     * Created on first use and then reused for every later lookup by this instance.
     */
    private val tripModeCurrentFlight: TripModeCurrentFlightSegment by lazy {
        TripModeCurrentFlightSegment()
    }

    override suspend fun getFlightStatusModel(): FlightStatusDto? {
        // All repository calls run on the IO dispatcher, so callers may invoke this from the main
        // thread and simply suspend.
        return withContext(Dispatchers.IO) {
            // With no stored trip-mode model, the id is null and is passed to the products
            // repository unchanged.
            val id = tripModeRepository.getTripModeModel()?.tripId
            val tripProducts = tripProductsInfoRepository.getTripsProduct(id)
            val routes = tripProducts?.flightsInfo?.routes

            // When no segment is selected, this returns early without calling noActiveSegment;
            // that event fires only for a segment with missing fields.
            val currentSegment = getCurrentSegment(routes) ?: return@withContext null

            val marketingCarrier = currentSegment.marketingCarrierCode
            val flightNumber = currentSegment.flightNumber
            val dateTime = currentSegment.departureLocation?.getDate()

            // All three values are required for the query; if any one is null, the result is null.
            if (marketingCarrier != null && flightNumber != null && dateTime != null) {
                val date = TripLocation.FLIGHT_STATUS_DATE_FORMAT.format(dateTime)

                val model = flightStatusRepository.getFlightStatusModel(
                    marketingCarrier,
                    flightNumber,
                    date
                )
                // The tracker gets the GMT departure string, or an empty string when the departure
                // location or its time is missing.
                val gmtDepartureDateTimeStr = currentSegment.departureLocation?.gmtDateTime.orEmpty()
                tripModeTripStatusTracker.logResponse(
                    marketingCarrier,
                    flightNumber,
                    gmtDepartureDateTimeStr,
                    model
                )
                // Pairs the repository's status model with a web-search URL built from carrier and
                // flight number; for example, carrier "XY" and flight "123" give the query
                // "XY123".
                FlightStatusDto(
                    model,
                    FALLBACK_URL.format("$marketingCarrier$flightNumber")
                )
            } else {
                tripModeTripStatusTracker.noActiveSegment()
                null
            }
        }
    }

    /**
     * Passes the shared start and end hour offsets to the selection helper and logs any segment it
     * returns, even if its fields are null.
     */
    private fun getCurrentSegment(routes: List<Route>?): Segment? {
        return tripModeCurrentFlight.getCurrentSegment(routes, TripModeCurrentFlightSegment.START_OFFSET_IN_HOURS, TripModeCurrentFlightSegment.END_OFFSET_IN_HOURS)
            ?.also { currentSegment ->
                tripModeTripStatusTracker.currentSegment(
                    currentSegment.marketingCarrierCode,
                    currentSegment.flightNumber,
                    currentSegment.departureLocation?.gmtDateTime
                )
            }
    }

    companion object {
        /**
         * Format template with a single %s slot for the search query.
         */
        private const val FALLBACK_URL = "https://www.google.com/search?q=%s"

        /**
         * Volatile, so a value written by one thread is seen by others.
         */
        @Volatile
        private var instance: FlightStatusUseCase? = null

        /**
         * Returns the cached instance if one is set; otherwise it builds one inside the lock and
         * stores it. The context is used only by the trip-mode repository factory.
         */
        fun getInstance(context: Context): FlightStatusUseCase {
            return instance ?: synchronized(this) {
                FlightStatusUseCaseImpl(
                    TripProductsInfoRepositoryFactory.create(),
                    TripModeFlightStatusRepositoryImpl(TripModeServiceProvider.getTripModeService()),
                    TripModeRepositoryFactory.create(context),
                ).also { instance = it }
            }
        }
    }
}
