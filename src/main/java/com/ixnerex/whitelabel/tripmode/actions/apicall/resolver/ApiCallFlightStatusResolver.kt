/*
 * Resolves the flight-status API call on the given coroutine context. It loads the model from the
 * use case, turns it into a screen through the adapter and wraps both in a FlightStatus response.
 * A show event is logged only when a screen was built and the carrier code, flight number and
 * departure date are all present. Any exception becomes a response with no data and no fallback,
 * so the caller always receives a response.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import android.net.Uri
import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallFlightStatusAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCase
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiCallFlightStatusResolver(
    private val adapter: ApiCallFlightStatusAdapter,
    private val flightStatusUseCase: FlightStatusUseCase,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
): ApiCallResolver {

    /**
     * The match ignores case, so "API_FLIGHT_STATUS" also selects this resolver.
     */
    override fun canResolver(apiName: String): Boolean =
        apiName.equals(apiCallIdentifyName, true)

    override val apiCallIdentifyName: String = API_CALL_FLIGHT_STATUS

    /**
     * Runs on Dispatchers.IO unless another context is injected, which lets the use-case call
     * block without holding the caller's thread.
     */
    override suspend fun execute(screenName: String): ApiResponseContent = withContext(coroutineContext) {
        try {
            val flightStatus = flightStatusUseCase.getFlightStatusModel()
            // The adapter receives a null model when the use case returns nothing, and its result
            // decides whether tracking happens.
            val flightStatusScreen = adapter.getScreen(flightStatus?.model, screenName ?: SCREEN_NAME)

            if (flightStatusScreen != null && flightStatus != null) {

                val fs = flightStatus.model?.ticketHeader?.carrier?.fs
                val flightNumber = flightStatus.model?.ticketHeader?.flightNumber
                val departureDate = flightStatus.model?.departureAirport?.date

                // The event is skipped entirely if any one of the three values is missing.
                if (fs != null && flightNumber != null && departureDate != null) {
                    TripModeFlightStatusTracker.logShow(
                        fs,
                        flightNumber,
                        departureDate
                    )
                }
            }

            // The fallback string is parsed only when it is present. The fallback can be set while
            // data is null.
            ApiTripModeResponse.FlightStatus(
                data = flightStatusScreen,
                fallbackUri = flightStatus?.fallback?.let { Uri.parse(it) },
                screenName = screenName ?: SCREEN_NAME
            )
        } catch (exception: Exception) {
            // Both data and fallback are null here, so the consumer has nothing to show and no
            // place to redirect.
            ApiTripModeResponse.FlightStatus(
                data = null,
                fallbackUri = null,
                screenName = screenName ?: SCREEN_NAME
            )
        }
    }

    companion object {
        private const val API_CALL_FLIGHT_STATUS = "api_flight_status"
        private const val SCREEN_NAME = "flight_status"
    }
}
