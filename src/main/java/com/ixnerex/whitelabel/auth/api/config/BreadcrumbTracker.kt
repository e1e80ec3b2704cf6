package com.ixnerex.whitelabel.auth.api.config

/**
 * Client app should implement this interface, this is meant for tracking specific breadcrumbs onto a third party tracker
 */
interface BreadcrumbTracker {
    /**
     * Both the breadcrumb name and the attribute map may be null, so implementations must accept
     * either.
     */
    fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?)
    fun logHandledException(e: Exception)
}
