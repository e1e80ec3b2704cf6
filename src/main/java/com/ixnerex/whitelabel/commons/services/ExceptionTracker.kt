/*
 * Contract for reporting handled exceptions, warnings and breadcrumbs, optionally with a throwable
 * or an attribute map.
 */
package com.ixnerex.whitelabel.commons.services

interface ExceptionTracker {

    fun logHandledException(exception: Exception)

    fun logWarningException(message: String)

    fun logWarningException(message: String, throwable: Throwable)

    fun trackBreadcrumb(breadcrumb: String)

    fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any>)
}
