/*
 * Passes each request on unchanged and reports responses with a 4xx status to the tracker as
 * warnings.
 */
package com.ixnerex.whitelabel.upa.tracker.hermes

import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import okhttp3.Interceptor
import okhttp3.Response

internal class HermesResponseErrorTrackingInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (response.isClientError()) {
            val message = "Error in UPA request. Status code: ${response.code} url: ${request.url}"
            UpaTracker.logWarningException(message)
        }

        return response
    }

    /**
     * This covers 400 through 499 inclusive. Server errors and exceptions from proceed are not
     * reported here.
     */
    private fun Response.isClientError() = code in 400..499
}
