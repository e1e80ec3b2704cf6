/*
 * Catches app-domain links whose path matches the trivia regex and opens them in an activity
 * through the inherited startActivityIfAvailable. A link to /app with a non-blank inAppRedirectTo
 * parameter is first unwrapped, and the trivia check then runs on that target. The app-domain
 * check always uses the original URI.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * Class to define how to handle trivia redirections
 * */
class TriviaWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {
    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean = if (AppDomainsUtils.hasAppDomain(uri)) {
        // Handle /app?inAppRedirectTo=<uri> (optional trailing slash) and plain <uri>
        val interceptedUri = getInAppRedirectUriIfPresent(uri) ?: uri
        val path = interceptedUri.path
        if (path != null && TRIVIA_PATH_REGEX.matches(path)) {
            if (!startActivityIfAvailable(webView, interceptedUri)) {
                logWarningException("Could not open trivia uri=$interceptedUri")
            }
            // Returns true even when no activity could open the URI, so the WebView never loads a
            // matching trivia page itself.
            true
        } else {
            false
        }
    } else {
        false
    }

    private fun getInAppRedirectUriIfPresent(uri: Uri): Uri? {
        val path = uri.path
        return if (path != null && APP_SPECIAL_PATH_REGEX.matches(path)) {
            // A missing or blank parameter gives null, and the caller then keeps the original URI.
            uri.getQueryParameter(IN_APP_REDIRECT_TO_PARAM).takeIf { !it.isNullOrBlank() }?.let {
                Uri.parse(it)
            }
        } else {
            null
        }
    }

    companion object {
        private const val IN_APP_REDIRECT_TO_PARAM = "inAppRedirectTo"
        /**
         * Read once, when the companion is first used. If the remote value is null, it falls back
         * to a case-insensitive "/desafio" with an optional trailing slash.
         */
        private val TRIVIA_PATH_REGEX =
            (RemoteConfig.getString("AND_TRIVIA_WEBVIEW_INTERCEPTOR_PATH_REGEX") ?: "/desafio/?").toRegex(RegexOption.IGNORE_CASE)
        private val APP_SPECIAL_PATH_REGEX = "/app/?".toRegex()
    }
}
