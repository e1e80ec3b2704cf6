/*
 * Interceptor that rebuilds each request it sees with an XDesp-Sandbox header set to true, then
 * continues the chain with the rebuilt request. An existing header with that name is not replaced.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class LoyaltySandboxHeaderAppenderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
                .addHeader("XDesp-Sandbox", "true")

        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }

}
