/*
 * Reacts to matched handler-style navigation configs. It resolves the URI with the base class's
 * resolver and, when the config asks, resets the current tab to its home first. It then leaves a
 * breadcrumb and launches the resolved intent.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationWithHandlerInterceptorConfig

class NavigationWithHandlerWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    navigationInterceptorConfigs: List<WebViewNavigationWithHandlerInterceptorConfig>,
) : AbstractNavigationWebViewUrlInterceptor<WebViewNavigationWithHandlerInterceptorConfig>(webViewUrlInterceptorContext, navigationInterceptorConfigs) {

    override fun onNavigationInterceptorMatches(webView: WebView, uri: Uri, navigationInterceptorConfig: WebViewNavigationWithHandlerInterceptorConfig): Boolean {
        val resolveIntentInfo = resolveIntent(uri)
        // The reset and the breadcrumb happen only when resolution found an intent. An
        // unresolvable URI leaves the tab untouched, and startActivityIfAvailable alone decides
        // the result.
        if (resolveIntentInfo.intent != null) {
            if (navigationInterceptorConfig.shouldReset) {
                val navigator = AbstractApplication.getInstance().applicationServices.navigator
                val context = webView.context
                // The reset intent is started before the resolved intent is started below.
                startActivity(webView, navigator.getResetCurrentTabHomeIntent(context))
            }

            trackUrlInterceptedBreadcrumb(navigationInterceptorConfig.shouldReset, webView.url, uri.toString())
        }

        return startActivityIfAvailable(webView, uri, resolveIntentInfo)
    }

    private fun trackUrlInterceptedBreadcrumb(shouldReset: Boolean, url: String?, nextUrl: String) {
        // The url value may be null when the web view reports no current URL, and it is still put
        // into the breadcrumb data.
        val metaParm = mapOf("url" to url, "nextUrl" to nextUrl)
        val exceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
        exceptionTracker.trackBreadcrumb("NavigationWithHandlersInterceptor: url intercepted (shouldReset=$shouldReset)", metaParm)
    }
}
