/*
 * Abstracts login: silent or interactive through a callback, plus the authentication cookies and
 * the names of those cookies.
 */
package com.ixnerex.webkit.config

import android.content.Context

interface AuthApi {
    fun silentLogin(referrer: String): Boolean
    fun startLoginActivity(context: Context, loginCallback: BasicCallback, referrer: String)
    val authenticationCookies: Map<String, String>?
    val authCookieNames: List<String>
        get() = AUTH_COOKIES_NAMES

    interface BasicCallback {
        fun onSuccess()
        fun onFailure(throwable: Throwable)
    }

    companion object{
        /**
         * Returned by authCookieNames whenever an implementation does not override that getter.
         */
        private val AUTH_COOKIES_NAMES: List<String> = listOf("dss", "dss2")
    }
}
