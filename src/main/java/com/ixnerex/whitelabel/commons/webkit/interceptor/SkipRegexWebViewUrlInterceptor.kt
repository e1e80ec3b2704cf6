/*
 * Lets the WebView load a URL itself only when the page has an original URL, the host is not a
 * special WebView domain, and the URI path matches the regex.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

/**
 * Intercept [webView] url loading only if path matches with [skipRegex]
 */
class SkipRegexWebViewUrlInterceptor(
    private val skipRegex: Regex,
) : WebViewUrlInterceptor() {
    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return if (webView.originalUrl != null && !isSpecialWebViewDomain(uri.host)) {
            val path: String? = uri.path
            // The match must cover the whole path: "/a/b" fails against the regex "/a", and a null
            // path is never intercepted.
            path != null && skipRegex.matches(path)
        } else {
            false
        }
    }
}
