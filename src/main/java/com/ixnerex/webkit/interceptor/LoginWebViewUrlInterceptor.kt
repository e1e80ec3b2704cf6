/*
 * Calls AuthenticationService.doLogin for /login paths or the login.travel-app.example host,
 * skipping internal.travel-app.example, yet always returns false, so the URI is never reported as
 * handled.
 */
package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.AuthenticationService

class LoginWebViewUrlInterceptor(private val authenticationCallback: AuthenticationService.AuthenticationCallback) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if  (uri.host != "internal.travel-app.example") {
            if (uri.path == "/login" || uri.host == "login.travel-app.example") {
                AuthenticationService.doLogin(webView.context, webView.url, authenticationCallback)
            }
        }
        return false
    }
}
