/*
 * Shared base that resolves a URI to an intent through the context's UriHandlerManager and starts
 * it from the WebView. The two-argument startActivityIfAvailable calls the open resolveIntent, so
 * a subclass that overrides the lookup changes that path as well.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.services.UriHandlerManager

abstract class AbstractUriHandlersWebViewUrlInterceptor(
    protected val webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
) : WebViewUrlInterceptor() {

    protected val uriHandlerManager: UriHandlerManager = webViewUrlInterceptorContext.uriHandlerManager

    protected open fun startActivityIfAvailable(view: WebView, uri: Uri) =
        startActivityIfAvailable(view, uri, resolveIntent(uri))

    protected open fun resolveIntent(uri: Uri) =
        uriHandlerManager.resolveIntent(uri, webViewUrlInterceptorContext.restrictToNavigationTypes)

    protected open fun startActivityIfAvailable(
        view: WebView,
        uri: Uri,
        resolveIntentInfo: UriHandlerManager.ResolveIntentInfo
    ) = when {
        // A skip counts as handled without starting anything, and it is checked before the intent.
        resolveIntentInfo.intentionallySkipped -> true
        resolveIntentInfo.intent != null -> {
            try {
                startActivity(view, resolveIntentInfo.intent)
                true
            } catch (e: Exception) {
                logWarningException("Error starting Activity for uri=$uri", e)
                false
            }
        }
        else -> false
    }
}
