/*
 * Debug-only hook: an optional factory, null by default, that builds request interceptors from
 * header maps.
 */
package com.ixnerex.webkit.config

/**
 * Only for debug purposes
 */
interface DebugContext {
    interface WebViewRequestInterceptorFactory {
        fun createDebugWebViewRequestInterceptor(debugHttpHeaders: Map<String, String>): WebViewRequestInterceptor
    }

    val webViewRequestInterceptorFactory: WebViewRequestInterceptorFactory?
        get() = null
}
