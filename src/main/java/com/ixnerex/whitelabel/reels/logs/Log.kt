/*
 * Routes app logging to the application's ExceptionTracker. The d and e methods have empty bodies,
 * so only handled exceptions, warnings and breadcrumbs reach the tracker.
 */
package com.ixnerex.whitelabel.reels.logs

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

object Log {
    private val exceptionTracker: ExceptionTracker

    /**
     * This runs on first use of Log, so the application instance and its services must already
     * exist by then.
     */
    init {
        exceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
    }

    // Console logging is disabled in this build.
    fun d(tag: String?, msg: String) {
    }

    fun e(tag: String?, msg: String) {
    }

    fun e(tag: String?, msg: String?, throwable: Throwable) {
    }

    fun logHandledException(throwable: Throwable): Unit? {
        // Only Exception instances are forwarded. Any other Throwable, such as an Error, is
        // dropped and null is returned.
        return (throwable as? Exception)?.let {
            exceptionTracker.logHandledException(it)
        }
    }

    fun logWarningException(msg: String) {
        exceptionTracker.logWarningException(msg)
    }

    fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any?>? = null) {
        // When attributes are null, the tracker's name-only overload is called.
        attributes?.let {
            exceptionTracker.trackBreadcrumb(breadcrumbName,attributes)
        } ?: exceptionTracker.trackBreadcrumb(breadcrumbName)
    }
    fun logHandleException(exception: Exception) {
        exceptionTracker.logHandledException(exception)
    }

}
