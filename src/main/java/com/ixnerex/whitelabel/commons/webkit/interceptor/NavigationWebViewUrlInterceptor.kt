/*
 * Handles navigation configs matched by the base class. It resolves the URI to an intent through
 * the URI handler manager and launches that intent if one is available. The match callback passes
 * resolveIntent's result straight into startActivityIfAvailable, and that boolean becomes the
 * interceptor's answer.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationInterceptorConfig
import com.ixnerex.whitelabel.commons.services.UriHandlerManager

class NavigationWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    navigationInterceptorConfigs: List<WebViewNavigationInterceptorConfig>,
) : AbstractNavigationWebViewUrlInterceptor<WebViewNavigationInterceptorConfig>(webViewUrlInterceptorContext, navigationInterceptorConfigs) {

    override fun onNavigationInterceptorMatches(webView: WebView, uri: Uri, navigationInterceptorConfig: WebViewNavigationInterceptorConfig): Boolean {
        return startActivityIfAvailable(
            view = webView,
            uri = uri,
            resolveIntentInfo = resolveIntent(uri, navigationInterceptorConfig.customWebviewId, navigationInterceptorConfig.navigationType),
        )
    }

    /**
     * Resolves the intent with the given navigationType, using the custom webViewId if present or else the one of the webView currently running.
     */
    private fun resolveIntent(uri: Uri, customWebviewId: String?, navigationType: NavigationType): UriHandlerManager.ResolveIntentInfo {
        // A config-specific web view id overrides the hosting web view's id. The navigation title
        // always comes from the host. The context's restriction on navigation types is passed
        // through unchanged.
        val webViewId = customWebviewId ?: webViewUrlInterceptorContext.webViewHost.webViewId
        val navigationTitle = webViewUrlInterceptorContext.webViewHost.navigationTitle
        return uriHandlerManager.resolveIntent(uri, webViewId, navigationType, navigationTitle, webViewUrlInterceptorContext.restrictToNavigationTypes)
    }
}
