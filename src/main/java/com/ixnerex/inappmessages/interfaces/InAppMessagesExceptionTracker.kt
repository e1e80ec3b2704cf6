/*
 * Host-provided logging for in-app messages: warnings with or without a throwable, and breadcrumbs
 * with optional attributes.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesExceptionTracker  {
    fun logWarningExceptionInAppMessage(message: String)
    fun logWarningExceptionInAppMessage(message: String, throwable: Throwable)
    fun trackBreadcrumb(breadcrumb:String)
    fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any?>)
}
