/*
 * Hands a NearCity response to the callback supplied at construction; the resolver is identified
 * by responseResolverId, which defaults to a private constant but can be replaced by the caller.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

class ApiCallResponseCityResolver(
    private val callback: (response: ApiTripModeResponse.NearCity) -> Unit,
    override val responseResolverId: String = RESPONSE_NEAR_CITY
): ApiCallResponseResolver {

    override fun handlerResponse(response: ApiResponseContent?) {
        // Null or any other content type fails this check, so nothing is called.
        if (response is ApiTripModeResponse.NearCity) {
            callback(response)
        }
    }

    companion object {
        private const val RESPONSE_NEAR_CITY = "RESPONSE_NEAR_CITY"
    }
}
