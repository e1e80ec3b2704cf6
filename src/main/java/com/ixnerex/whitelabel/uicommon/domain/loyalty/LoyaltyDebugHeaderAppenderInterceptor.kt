/*
 * Interceptor that rebuilds each outgoing request with an XDESP-LOYALTY header set to ON and
 * passes the rebuilt request on with proceed. addHeader appends, so a header already present with
 * that name is kept alongside the new one.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class LoyaltyDebugHeaderAppenderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
                .addHeader("XDESP-LOYALTY", "ON")

        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }

}
