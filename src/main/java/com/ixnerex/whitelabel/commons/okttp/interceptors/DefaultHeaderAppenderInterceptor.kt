/*
 * Adds the standard client headers to each outgoing OkHttp request, then passes the rebuilt
 * request on down the interceptor chain.
 */
package com.ixnerex.whitelabel.commons.okttp.interceptors

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeaderAppenderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("Cache-Control", "no-cache")
        // X-UOW carries InstallationContext.uow as read at the moment of the call.
        builder.addHeader("X-UOW", InstallationContext.uow)
        // Client info is fetched again for each request from the application context and sent as
        // its string form.
        builder.addHeader(
            "X-ClientInfo",
            WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString()
        )
        builder.addHeader("X-Client", "android-app")
        // The request is built through the New Relic OkHttp3 instrumentation helper rather than by
        // calling build() directly.
        return chain.proceed(OkHttp3Instrumentation.build(builder))
    }
}
