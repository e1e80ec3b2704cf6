/*
 * Forwards each WebKit exception-tracking call to the application's exception tracker, which is
 * looked up through AbstractApplication.instance on every call. Handled exceptions are wrapped in
 * a WarningException that keeps the original message and uses the exception as its cause. Warnings
 * and breadcrumbs pass through unchanged.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.ExceptionTracker
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.exceptions.WarningException

object WebKitExceptionTracker : ExceptionTracker {

    override fun logHandledException(exception: Exception) {
        // A null exception message is passed on as is to the WarningException.
        AbstractApplication.instance.applicationServices.exceptionTracker.logHandledException(
            WarningException(
                exception.message,
                exception,
            ),
        )
    }

    override fun logWarningException(message: String) {
        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(message)
    }

    override fun logWarningException(message: String, throwable: Throwable) {
        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(message, throwable)
    }

    override fun trackBreadcrumb(breadcrumbName: String) {
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(breadcrumbName)
    }

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
            breadcrumbName,
            attributes,
        )
    }
}
