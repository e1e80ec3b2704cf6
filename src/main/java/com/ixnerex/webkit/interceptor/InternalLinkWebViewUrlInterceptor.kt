/*
 * Handles URIs on host internal.travel-app.example with an empty path by reading the link query
 * parameter. It first tries startInternalActivityIfAvailable, and if that returns false it loads
 * the link into the same WebView when isValidWebUrl accepts it. Missing or invalid links and
 * exceptions are logged, and the URI still counts as handled.
 */
package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

object InternalLinkWebViewUrlInterceptor : WebViewUrlInterceptor() {
    private const val LINK = "link"

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return (uri.host == "internal.travel-app.example" && uri.hasEmptyPath()).also {
            if (it) {
                try {
                    uri.getQueryParameter(LINK)?.let { linkToOpen ->
                        if (!startInternalActivityIfAvailable(webView, linkToOpen)) {
                            when {
                                isValidWebUrl(linkToOpen) -> {
                                    webView.loadUrl(linkToOpen)
                                    logWarningException("WebView, App cannot open internal link, loading into the WebView, url= $uri")
                                }
                                else -> {
                                    logWarningException("WebView, invalid link query param, url= $uri")
                                }
                            }
                        }
                    } ?: logWarningException("WebView, missing link query param, url= $uri")
                } catch (exception: Exception) {
                    logWarningException("WebView cannot open internal link, url= $uri", exception)
                }
            }
        }
    }

    private fun Uri.hasEmptyPath() = path.isNullOrEmpty() || path == "/"
}
