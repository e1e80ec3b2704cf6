/*
 * Handles login for WebKit through WebKit.authApi. authenticationCookies supplies the current auth
 * cookies. doLogin first tries a silent login on a background thread and falls back to the native
 * login screen when that returns false or throws. Results reach the caller through
 * AuthenticationCallback: onLoginStarted fires first, and success after a silent login is
 * delivered on the UI thread. With a null authApi, doLogin only logs a warning and calls no
 * callback.
 */
package com.ixnerex.webkit

import android.content.Context
import com.ixnerex.webkit.config.AuthApi
import com.ixnerex.webkit.config.WebKit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object AuthenticationService {
    private const val DEFAULT_REFERRER = "WebKit-undefined"
    /**
     * Read once, when this object is first initialized, so a later change to WebKit.authApi does
     * not update the list; it is empty if authApi was null then.
     */
    val AUTH_COOKIE_NAMES = WebKit.authApi?.authCookieNames ?: listOf()
    /**
     * Also captured once at initialization, like the cookie names.
     */
    private val breadcrumbEnabled = WebKit.remoteConfig.isBreadcrumbEnabled

    fun authenticationCookies(): Map<String, String?> {
        val cookies: Map<String, String?> = WebKit.authApi?.authenticationCookies ?: createAnonymousAuthenticationCookies()
        if (BuildConfig.DEBUG) {
            logger.debug("Return authenticationCookies = ${cookies.keys}")
        }
        return cookies
    }

    fun doLogin(context: Context, referrer: String?, authenticationCallback: AuthenticationCallback) {
        WebKit.authApi?.let { authApi ->
            authenticationCallback.onLoginStarted()
            doAsync {
                val isLoggedIn = try {
                    // A null referrer is sent as DEFAULT_REFERRER, but the breadcrumbs and log
                    // lines still print the raw referrer.
                    authApi.silentLogin(referrer ?: DEFAULT_REFERRER)
                } catch (e: Exception) {
                    if (breadcrumbEnabled) {
                        WebKit.exceptionTracker.trackBreadcrumb("Silent login failed for url: $referrer")
                    }
                    if (BuildConfig.DEBUG) {
                        logger.warn("Something went wrong trying to perform silent login. " + e.message)
                    }
                    false
                }
                // Fall back to the native login screen when silent login fails or throws
                if (!isLoggedIn) {
                    // This branch is not wrapped in uiThread, so the login activity is started
                    // from the background thread.
                    startLoginActivity(context, referrer, authenticationCallback)
                } else {
                    uiThread {
                        if (BuildConfig.DEBUG) {
                            logger.info("Silent login success for url: $referrer")
                        }
                        authenticationCallback.onLoginSuccess()
                        if (breadcrumbEnabled) {
                            WebKit.exceptionTracker.trackBreadcrumb("Silent login success for url: $referrer")
                        }
                    }
                }
            }
        } ?: WebKit.exceptionTracker.logWarningException("AuthenticationService.doLogin() called but authApi is null")
    }

    /**
     * Re-reads WebKit.authApi, so if it has become null since doLogin checked it, nothing is
     * launched and no callback fires.
     */
    private fun startLoginActivity(context: Context, referrer: String?, authenticationCallback: AuthenticationCallback) {
        if (breadcrumbEnabled) {
            WebKit.exceptionTracker.trackBreadcrumb("Launch Native Login")
        }
        WebKit.authApi?.apply {
            startLoginActivity(context, object : AuthApi.BasicCallback {
                override fun onSuccess() {
                    if (BuildConfig.DEBUG) {
                        logger.info("Native Login success for url: $referrer")
                    }
                    authenticationCallback.onLoginSuccess()
                    if (breadcrumbEnabled) {
                        WebKit.exceptionTracker.trackBreadcrumb("Native Login success for url: $referrer")
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    // This is the only path to onLoginFailedOrDismissed, and the throwable is
                    // dropped.
                    authenticationCallback.onLoginFailedOrDismissed()
                }
            }, referrer ?: DEFAULT_REFERRER)
        }
    }

    interface AuthenticationCallback {
        fun onLoginStarted()
        fun onLoginSuccess()
        fun onLoginFailedOrDismissed()
    }

    /**
     * Each known cookie name maps to null, e.g. names a and b give {a=null, b=null}.
     */
    private fun createAnonymousAuthenticationCookies() = AUTH_COOKIE_NAMES.associate { it to null }
}
