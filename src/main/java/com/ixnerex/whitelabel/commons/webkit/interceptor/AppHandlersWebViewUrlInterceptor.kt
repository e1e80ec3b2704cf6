/*
 * Once the WebView has an original URL, sends URLs outside the special domains through the
 * context's URI handlers; it overrides only if an activity starts or the lookup is skipped.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

class AppHandlersWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean =
        view.originalUrl != null
                && !isSpecialWebViewDomain(uri.host)
                && startActivityIfAvailable(view, uri)
}
