/*
 * Delivers Reels responses to the callback supplied at construction; its id defaults to a private
 * constant, so two instances share an id unless one is given.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

class ApiCallResponseReelsResolver(
    private val callback: (response: ApiTripModeResponse.Reels) -> Unit,
    override val responseResolverId: String = RESPONSE_REELS
): ApiCallResponseResolver {

    override fun handlerResponse(response: ApiResponseContent?) {
        // Only Reels content reaches the callback; null or other types do nothing.
        if (response is ApiTripModeResponse.Reels) {
            callback(response)
        }
    }

    companion object {
        private const val RESPONSE_REELS = "RESPONSE_REELS"
    }

}
