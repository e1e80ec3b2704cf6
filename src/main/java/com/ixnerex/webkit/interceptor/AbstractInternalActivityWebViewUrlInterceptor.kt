/*
 * Base for interceptors that route a link to an internal activity. A URI qualifies when its path
 * matches one of the subclass's regexes and hasAppDomain accepts it, and urlPathMatchesAny must be
 * false for the WebView's current url against the same regexes. Only then is
 * startInternalActivityIfAvailable called and its result returned; otherwise the answer is false.
 */
package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.extensions.pathMatchesAny
import com.ixnerex.webkit.util.AppDomainsUtils.hasAppDomain

abstract class AbstractInternalActivityWebViewUrlInterceptor : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri) = when {
        matches(uri) && canInterceptorBeAppliedFrom(webView.url) -> {
            startInternalActivityIfAvailable(webView, uri.toString())
        }
        else -> false
    }

    protected abstract fun urlPathRegexes(): List<Regex>

    protected open fun matches(uri: Uri) = uri.pathMatchesAny(urlPathRegexes()) && hasAppDomain(uri)

    protected open fun canInterceptorBeAppliedFrom(url: String?) = !urlPathMatchesAny(url, urlPathRegexes())
}
