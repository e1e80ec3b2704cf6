/*
 * Contract for recording a named breadcrumb with optional attributes; both arguments may be null.
 */
package com.ixnerex.auth.api.config

interface BreadcrumbTracker {

    fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?)

}
