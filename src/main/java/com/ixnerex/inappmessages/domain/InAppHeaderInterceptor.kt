/*
 * Adds JSON headers and identifying headers to every outgoing OkHttp request, then passes it down
 * the chain. The UOW and client-info headers come from the shared in-app context and are skipped
 * when either is null. The UpaId header is always added.
 */
package com.ixnerex.inappmessages.domain

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class InAppHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBuilder = originalRequest.newBuilder()
        with(requestBuilder) {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")

            InAppMessages.inAppContext?.uow
                ?.let { addHeader("X-UOW", it) }

            InAppMessages.inAppContext?.clientInfo
                ?.let { addHeader("X-ClientInfo", it) }

            addHeader("X-UpaId", AbstractApplication.getInstance().applicationServices.upaId)

        }
        // The request is built through New Relic's OkHttp instrumentation.
        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
    }
}
