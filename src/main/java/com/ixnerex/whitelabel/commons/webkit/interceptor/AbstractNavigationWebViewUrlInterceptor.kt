/*
 * Base for interceptors driven by configs that each compare a from-path and a to-path. For a
 * non-special app-domain URL, it takes the current page's path and the target path, finds the
 * first config that accepts both, and lets the subclass callback decide whether to override.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.domain.webview.BaseWebViewNavigationInterceptorConfig

abstract class AbstractNavigationWebViewUrlInterceptor<T : BaseWebViewNavigationInterceptorConfig>(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext,
    private val navigationInterceptorConfigs: List<T>
) : AbstractUriHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        if (view.originalUrl == null || !AppDomainsUtils.hasAppDomain(uri) || isSpecialWebViewDomain(uri.host)) {
            return false
        }

        val fromPath = view.url?.let { Uri.parse(it).path } ?: return false
        val toPath = uri.path ?: return false

        // List order matters because only the first matching config is used; with no match, the
        // method returns false, as it does when either path is missing.
        return navigationInterceptorConfigs.firstOrNull { it.matches(fromPath, toPath) }?.let { match ->
            onNavigationInterceptorMatches(view, uri, match)
        } ?: false
    }

    abstract fun onNavigationInterceptorMatches(view: WebView, uri: Uri, navigationInterceptorConfig: T): Boolean
}
