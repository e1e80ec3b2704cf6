/*
 * Hook that may supply a WebResourceResponse for a WebView request, or null.
 */
package com.ixnerex.webkit.config

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewRequestInterceptor {
    fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse?
}
