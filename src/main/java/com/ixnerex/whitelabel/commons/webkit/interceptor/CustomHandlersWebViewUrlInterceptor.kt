/*
 * Sends URLs outside the special domains, from a WebView with an original URL, through a fixed
 * list of URI handlers.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler

class CustomHandlersWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    private val uriHandlers: List<UriHandler>
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean =
        view.originalUrl != null
                && !isSpecialWebViewDomain(uri.host)
                && startActivityIfAvailable(view, uri)

    /**
     * The inherited startActivityIfAvailable(view, uri) dispatches to this override, so this
     * handler list is used while the context's navigation-type restriction still applies.
     */
    override fun resolveIntent(uri: Uri) =
        uriHandlerManager.resolveIntent(uri, uriHandlers, webViewUrlInterceptorContext.restrictToNavigationTypes)
}
