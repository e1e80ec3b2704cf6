/*
 * Sends two app-wide signals. One is a local broadcast asking listeners to refresh. The other is a
 * login-token change, which pushes the current authentication cookies to the cookie domains in
 * WebKit.appInfo.
 */
package com.ixnerex.webkit.util

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixnerex.webkit.AuthenticationService
import com.ixnerex.webkit.BuildConfig
import com.ixnerex.webkit.CookieService
import com.ixnerex.webkit.getLogger
import com.ixnerex.webkit.config.WebKit

object WebKitEventNotifier {

    fun notifyRefreshRequired(context: Context) {
        if (BuildConfig.DEBUG) getLogger(this).info("notifyRefreshRequired() called")

        val intent = Intent("com.ixnerex.webkit.action.REFRESH_REQUIRED")
        // LocalBroadcastManager delivers only within this process, so receivers must register for
        // this exact action string.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun notifyLoginTokenChanged() {
        if (BuildConfig.DEBUG) getLogger(this).info("notifyLoginTokenChanged() called")

        val cookies = AuthenticationService.authenticationCookies()
        CookieService.updateCookies(cookies, WebKit.appInfo.cookiesDomains)
    }

}
