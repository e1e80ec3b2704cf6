/*
 * Contract for reporting a warning message, optionally with the Throwable that caused it.
 */
package com.ixnerex.whitelabel.adjust.interfaces

interface IExceptionAdjustTracker {

    fun logWarningException(message: String)

    fun logWarningException(message: String, throwable: Throwable)
}
