/*
 * Writes handled exceptions and warnings to the logger from getLogger at warn level, while both
 * trackBreadcrumb overloads discard their input.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.ExceptionTracker
import com.ixnerex.webkit.getLogger

internal object DummyExceptionTracker : ExceptionTracker {
    override fun logHandledException(exception: Exception) {
        // The exception goes as a separate argument after the fixed "HandledException" message.
        getLogger(this).warn("HandledException", exception)
    }

    override fun logWarningException(message: String) {
        // Unlike the overload below, this passes only the message text with no throwable.
        getLogger(this).warn("WarningException: $message")
    }

    override fun logWarningException(message: String, throwable: Throwable) {
        getLogger(this).warn("WarningException: $message", throwable)
    }

    override fun trackBreadcrumb(breadcrumbName: String) {
    }

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
    }
}
