/*
 * Adds JSON Accept and Content-Type headers to every outgoing request, along with session,
 * installation and client identification headers, then passes the request down the chain. It reads
 * global state on every call: the current user session, the installation's uow value, and the
 * application instance's context and services. That state must therefore be ready before the first
 * request is sent.
 */
package com.ixnerex.whitelabel.commons.core.api.interceptor

import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("Accept", "application/json")
        requestBuilder.addHeader("Content-Type", "application/json")

        val userSession = UserSessionApi.get().userSession
        // Without a session, only the three session-bound headers are left out, and the rest are
        // still sent.
        if (userSession != null) {
            requestBuilder.addHeader("X-Session-Token", userSession.accessToken)
            requestBuilder.addHeader("Cookie", "dss2=${userSession.accessToken}")
            requestBuilder.addHeader("X-Social-Id", userSession.user.id)
        }
        requestBuilder.addHeader("X-UOW", InstallationContext.uow)
        requestBuilder.addHeader("X-ClientInfo",WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString())
        requestBuilder.addHeader("X-UpaId", AbstractApplication.instance.applicationServices.upaId)
        return chain.proceed(requestBuilder.build())
    }
}
