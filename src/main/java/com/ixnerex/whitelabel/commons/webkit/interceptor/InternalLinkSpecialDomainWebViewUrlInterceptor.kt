/*
 * Intercepts URLs on one internal host with an empty path and opens the URL held in their link
 * query parameter. It first tries an app activity, and if none starts it loads the link in the
 * WebView when the link is a valid web URL. Every such URL is consumed, so the internal host
 * itself is never loaded.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

class InternalLinkSpecialDomainWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        return if (uri.host == INTERNAL_HOST && uri.hasEmptyPath()) {
            try {
                val linkUrl = uri.getQueryParameter(LINK_PARAM)

                if (!linkUrl.isNullOrBlank()) {
                    val linkUri = Uri.parse(linkUrl)
                    if (!startActivityIfAvailable(view, linkUri)) {
                        if (isValidWebUrl(linkUrl)) {
                            view.loadUrl(linkUrl)
                            logWarningException("WebView, App cannot open internal link, loading into the WebView, uri= $uri")
                        } else {
                            logWarningException("WebView, invalid link query param, uri= $uri")
                        }
                    }
                } else {
                    logWarningException("WebView, missing link query param, uri= $uri")
                }
            } catch (e: Exception) {
                logWarningException("WebView cannot open internal link, uri= $uri", e)
            }
            // This is returned even after a missing or invalid link or a caught exception, so the
            // WebView never loads the internal URL.
            true
        } else {
            false
        }
    }

    private fun Uri.hasEmptyPath(): Boolean =
        this.path.isNullOrEmpty() || this.path == "/"

    companion object {

        private const val LINK_PARAM = "link"

        private const val INTERNAL_HOST = "internal.booking-app.example"
    }
}
