/*
 * Holds debug-only overrides such as base URL, extra headers and the domains for header injection,
 * and builds a request interceptor that carries the debug headers.
 */
package com.ixnerex.webkit.config

import com.ixnerex.webkit.debug.WebKitDebugContext
import com.ixnerex.webkit.logger
import kotlin.text.Regex

/**
 * Only for debug purposes
 */
interface DebugConfig {
    val customBaseUrl: String?
        get() = null

    val debugHeaders: Map<String, String>?
        get() = null

    val isInjectHeadersEnabled: Boolean
        get() = false

    /**
     * Domains regex where [debugHeaders] will be injected (if [isInjectHeadersEnabled])
     */
    val injectHeadersDomainsRegex: Regex?
        get() = null

    /**
     * Merges debugHeaders and then customDebugHttpHeaders, so custom entries win on equal keys:
     * {A=1} plus {A=2,B=3} gives {A=2,B=3}. Returns null if WebKitDebugContext has no factory or
     * the merged map is empty.
     */
    fun createDebugWebViewRequestInterceptor(customDebugHttpHeaders: Map<String, String>?): WebViewRequestInterceptor? {
        WebKitDebugContext.webViewRequestInterceptorFactory?.let { webViewRequestInterceptorFactory ->
            val debugHttpHeaders = mutableMapOf<String, String>().apply {
                debugHeaders?.let { putAll(it) }
                customDebugHttpHeaders?.let { putAll(it) }
            }

            return if (debugHttpHeaders.isNotEmpty()) {
                logger.debug("Create DebugWebViewRequestInterceptor for headers=$debugHttpHeaders")
                // toMap hands the factory a read-only copy of the merged map.
                webViewRequestInterceptorFactory.createDebugWebViewRequestInterceptor(debugHttpHeaders.toMap())
            } else {
                null
            }
        }

        return null
    }
}
