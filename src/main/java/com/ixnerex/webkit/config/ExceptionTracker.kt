/*
 * Reporting sink for handled exceptions, warnings and breadcrumbs; WebKit sends its warnings about
 * repeated property assignments here.
 */
package com.ixnerex.webkit.config

interface ExceptionTracker {
    fun logHandledException(exception: Exception)
    fun logWarningException(message: String)
    fun logWarningException(message: String, throwable: Throwable)
    fun trackBreadcrumb(breadcrumbName: String)
    fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?)
}
