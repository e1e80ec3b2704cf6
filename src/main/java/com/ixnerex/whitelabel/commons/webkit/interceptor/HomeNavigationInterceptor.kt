/*
 * Sends URLs outside the special domains, from a WebView with an original URL, to the URI handler
 * manager with a fixed PUSH navigation type. This ignores the context's navigation-type
 * restriction.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

class HomeNavigationInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean =
        view.originalUrl != null
                && !isSpecialWebViewDomain(uri.host)
                && startActivityIfAvailable(view, uri, resolveIntent(uri))

    override fun resolveIntent(uri: Uri) =
        uriHandlerManager.resolveIntent(uri, null, NavigationType.PUSH, null, null)
}
