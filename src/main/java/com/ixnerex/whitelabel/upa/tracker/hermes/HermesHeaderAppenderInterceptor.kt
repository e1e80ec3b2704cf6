/*
 * Adds headers from the tracker's shared app context to each outgoing request before passing it
 * on.
 */
package com.ixnerex.whitelabel.upa.tracker.hermes

import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

internal class HermesHeaderAppenderInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        val upaTrackerAppContext = UpaTracker.upaTrackerAppContext
        // X-Client is always added. User-Agent and X-UOW are added only when their context values
        // are non-null.
        request.addHeader("X-Client", upaTrackerAppContext.xClient)

        upaTrackerAppContext.customUserAgent?.let {
            request.addHeader("User-Agent", it)
        }

        upaTrackerAppContext.uow?.let {
            request.addHeader("X-UOW", it)
        }
        // The request is built through the New Relic wrapper so that it is instrumented.
        return chain.proceed(OkHttp3Instrumentation.build(request))
    }
}
