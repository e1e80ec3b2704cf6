/*
 * Adapts ExceptionTracker to the Adjust exception-tracker interface by forwarding both warning
 * overloads to it unchanged.
 */
package com.ixnerex.whitelabel.config.adjust

import com.ixnerex.whitelabel.adjust.interfaces.IExceptionAdjustTracker
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

class AdjustTrackerExceptionTracker(private val exceptionTracker: ExceptionTracker) :
    IExceptionAdjustTracker {

    override fun logWarningException(message: String) {
        exceptionTracker.logWarningException(message)
    }

    override fun logWarningException(message: String, throwable: Throwable) {
        exceptionTracker.logWarningException(message, throwable)
    }
}
