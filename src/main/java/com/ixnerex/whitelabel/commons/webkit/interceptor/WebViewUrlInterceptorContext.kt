/*
 * Bundles what URI-handler-based interceptors get: an optional set of navigation types to restrict
 * to, the UriHandlerManager, and the hosting WebViewHost.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.services.UriHandlerManager

data class WebViewUrlInterceptorContext(
    val restrictToNavigationTypes: Set<NavigationType>?,
    val uriHandlerManager: UriHandlerManager,
    val webViewHost: WebViewHost,
)
