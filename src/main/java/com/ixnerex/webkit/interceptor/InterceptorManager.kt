/*
 * Holds a process-wide list of interceptors in registration order; each registration builds a new
 * list, keeps duplicates and leaves lists returned earlier unchanged.
 */
package com.ixnerex.webkit.interceptor

object InterceptorManager {
    private var interceptors: List<WebViewUrlInterceptor> = emptyList()

    fun getInterceptors(): List<WebViewUrlInterceptor> = interceptors

    fun registerInterceptor(interceptor: WebViewUrlInterceptor) {
        interceptors = interceptors + interceptor
    }
}
