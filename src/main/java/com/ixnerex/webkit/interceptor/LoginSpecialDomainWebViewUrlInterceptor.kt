/*
 * Starts the login flow for the login.travel-app.example host or for /login on
 * internal.travel-app.example and always claims those URIs. Before AuthenticationService.doLogin
 * runs, the redirect_to parameter is resolved and stored on the callback, where the callback can
 * read it.
 */
package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.AuthenticationService

/**
 * @param redirectDomain Domain used to complete relative login redirect URLs
 */
class LoginSpecialDomainWebViewUrlInterceptor(
        private val redirectDomain: String?,
        private val authenticationCallback: AuthenticationCallbackWithRedirect
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        if ((uri.host == "internal.travel-app.example" && uri.path == LOGIN_PATH) || uri.host == "login.travel-app.example") {
            // Set on every match, so a null result overwrites a redirect left from an earlier
            // login.
            authenticationCallback.redirectUrl = buildRedirectUrl(uri.getQueryParameter(REDIRECT_TO_PARAM_KEY))
            AuthenticationService.doLogin(webView.context, webView.url, authenticationCallback)
            return true
        }
        return false
    }

    private fun buildRedirectUrl(redirectToParam: String?): String? {
        return when {
            !redirectToParam.isNullOrEmpty() -> {
                val parsedRedirectToParam = Uri.parse(redirectToParam)
                when {
                    parsedRedirectToParam.isAbsolute -> redirectToParam
                    redirectDomain != null -> parsedRedirectToParam.buildUpon().scheme(HTTPS_SCHEME).authority(redirectDomain).build().toString()
                    else -> null
                }
            }
            else -> null
        }
    }

    abstract class AuthenticationCallbackWithRedirect : AuthenticationService.AuthenticationCallback {
        var redirectUrl: String? = null
    }

    companion object {
        private const val LOGIN_PATH = "/login"
        private const val HTTPS_SCHEME = "https"
        private const val REDIRECT_TO_PARAM_KEY = "redirect_to"
    }
}
