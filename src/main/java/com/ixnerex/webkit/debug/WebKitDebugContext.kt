/*
 * Supplies the debug context as a singleton object. Its factory property always returns the same
 * private factory, and each call on that factory builds a new DebugWebViewRequestInterceptor
 * carrying only the given debug headers.
 */
package com.ixnerex.webkit.debug

import com.ixnerex.webkit.config.DebugContext
import com.ixnerex.webkit.config.DebugContext.WebViewRequestInterceptorFactory
import com.ixnerex.webkit.config.WebViewRequestInterceptor

internal object WebKitDebugContext : DebugContext {

    override val webViewRequestInterceptorFactory: WebViewRequestInterceptorFactory
        get() = DebugWebViewRequestInterceptorFactory

    private object DebugWebViewRequestInterceptorFactory : WebViewRequestInterceptorFactory {
        override fun createDebugWebViewRequestInterceptor(debugHttpHeaders: Map<String, String>): WebViewRequestInterceptor {
            return DebugWebViewRequestInterceptor(
                debugHttpHeaders = debugHttpHeaders
            )
        }
    }
}
