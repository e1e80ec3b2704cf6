/*
 * Passes FlightStatus responses to a constructor callback under a resolver id that defaults to a
 * private constant, matching the other resolvers except for the type it accepts.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

class ApiCallResponseFlightStatusResolver(
    private val callback: (response: ApiTripModeResponse.FlightStatus) -> Unit,
    override val responseResolverId: String = RESPONSE_FLIGHT_STATUS
): ApiCallResponseResolver {

    override fun handlerResponse(response: ApiResponseContent?) {
        // The type check smart-casts the content; null and other types are silently ignored.
        if (response is ApiTripModeResponse.FlightStatus) {
            callback(response)
        }
    }

    companion object {
        private const val RESPONSE_FLIGHT_STATUS = "RESPONSE_FLIGHT_STATUS"
    }

}
