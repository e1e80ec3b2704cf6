/*
 * Tags each outgoing OkHttp request with the application's upaId in the X-UpaId header.
 */
package com.ixnerex.whitelabel.commons.okttp.interceptors

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UpaIdHeaderAppenderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // The id is read from application services on every request, so a changed value applies to
        // later calls.
        builder.addHeader("X-UpaId", AbstractApplication.instance.applicationServices.upaId)
        return chain.proceed(OkHttp3Instrumentation.build(builder))
    }
}
