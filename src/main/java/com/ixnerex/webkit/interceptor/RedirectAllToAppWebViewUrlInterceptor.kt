/*
 * Sends every app-domain URI to startInternalActivityIfAvailable along with the optional callback,
 * but only once the WebView has an original URL; while that is null it returns false.
 */
package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.util.AppDomainsUtils.hasAppDomain

class RedirectAllToAppWebViewUrlInterceptor(
        private val onBeforeStartInternalActivity: ((Intent, String?) -> Unit)? = null
) : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean = when {
        webView.originalUrl == null || !hasAppDomain(uri) -> false
        else -> startInternalActivityIfAvailable(webView, uri.toString(), onBeforeStartInternalActivity)
    }
}
