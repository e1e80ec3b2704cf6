/*
 * Reloads plain-HTTP app-domain URLs outside the special WebView domains over HTTPS and consumes
 * the original load.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils

object ForceHttpsWebViewUrlInterceptor : WebViewUrlInterceptor() {

    private const val HTTP_SCHEME = "http"

    private const val HTTPS_SCHEME = "https"

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        return if (uri.scheme == HTTP_SCHEME && AppDomainsUtils.hasAppDomain(uri) && !isSpecialWebViewDomain(uri.host)) {
            trackBreadcrumb("ForceHttpsWebViewUrlInterceptor: replace http by https in uri=$uri")
            view.loadUrl(uri.toString().replaceFirst(HTTP_SCHEME, HTTPS_SCHEME))
            true
        } else {
            false
        }
    }
}
