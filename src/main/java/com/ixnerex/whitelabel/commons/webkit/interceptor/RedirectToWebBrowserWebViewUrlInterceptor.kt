/*
 * Sends valid web URLs outside the app domains and special web view domains to an external browser
 * once the web view has an original URL. Everything else loads normally.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.util.AppDomainsUtils

object RedirectToWebBrowserWebViewUrlInterceptor : WebViewUrlInterceptor() {

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return if (webView.originalUrl == null || AppDomainsUtils.hasAppDomain(uri) || isSpecialWebViewDomain(uri.host) || !isValidWebUrl(uri.toString())) {
            false
        } else {
            startWebBrowser(webView, uri)
            true
        }
    }
}
