/*
 * Bridges the web kit's AuthApi to the app's own AuthApi. The two interfaces share a name, so the
 * app's version is written fully qualified. Calls pass straight through, and results are converted
 * to the shapes the web kit expects.
 */
package com.ixnerex.whitelabel.config.webkit

import android.content.Context
import com.ixnerex.webkit.config.AuthApi
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback

object WebKitAuthApi : AuthApi {

    /**
     * The result is null when the app returns no cookies. With duplicate cookie names, associate
     * keeps the last value.
     */
    override val authenticationCookies: Map<String, String>? get() =
        com.ixnerex.whitelabel.auth.api.AuthApi.get().authenticationCookies?.associate {
            it.name to it.value
        }

    /**
     * The result is true when silentLogin returns any non-null result.
     */
    override fun silentLogin(caller: String) =
        com.ixnerex.whitelabel.auth.api.AuthApi.get().silentLogin(
            caller,
            true,
            null
        ) != null

    override fun startLoginActivity(
        context: Context,
        loginCallback: AuthApi.BasicCallback,
        referrer: String
    ) {
        com.ixnerex.whitelabel.auth.api.AuthApi.get().startLoginActivity(context,
            object : BaseStartLoginAuthCallback() {
                override fun onSuccess(userSession: UserSession?) {
                    // super runs first so the base callback's handling still happens before the
                    // web kit is told.
                    super.onSuccess(userSession)
                    loginCallback.onSuccess()
                }

                // A null throwable is dropped, so in that case loginCallback hears nothing.
                override fun onFailure(t: Throwable?) {
                    t?.let { loginCallback.onFailure(it) }
                }
            }, referrer)
    }
}
