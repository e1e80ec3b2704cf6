/*
 * Interceptor that LoyaltyApi installs before any debug interceptors. It stamps every request with
 * unit-of-work, client-info and UpaId headers, then continues the chain.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.ClientInfo
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class LoyaltyHeaderAppenderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The header values are read again on every request, so a new ClientInfo is built and
        // serialised to JSON each time. addHeader appends rather than replaces.
        val newRequest = chain.request().newBuilder()
                .addHeader("X-UOW", InstallationContext.getUow())
                .addHeader("X-ClientInfo", ClientInfo().toJsonString())
                .addHeader("X-UpaId", AbstractApplication.instance.applicationServices.upaId)

        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }

}
