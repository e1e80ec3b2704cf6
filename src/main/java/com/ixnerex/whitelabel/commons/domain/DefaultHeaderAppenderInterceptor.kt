/*
 * Decorates each outgoing OkHttp request with fixed headers and device details, then passes the
 * rebuilt request on down the chain.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.services.ClientInfo
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds the "Cache-Control", "X-UOW", "X-ClientInfo" and "X-Client" headers to every request.
 */
class DefaultHeaderAppenderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // addHeader appends rather than replaces, so a request that already has one of these names
        // ends up with two values.
        val requestBuilder = original.newBuilder()
            .addHeader("Cache-Control", "no-cache")
            .addHeader("X-UOW", InstallationContext.getUow())
            .addHeader("X-ClientInfo", ClientInfo().toJsonString())
            .addHeader("X-Client", "android-app")
        // Building through the instrumentation helper instead of build() lets the monitoring agent
        // see the request.
        val request = OkHttp3Instrumentation.build(requestBuilder)
        return chain.proceed(request)
    }
}
