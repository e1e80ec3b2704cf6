/*
 * Contract for reporting warning-level problems, with or without a throwable.
 */
package com.ixnerex.whitelabel.upa.tracker

interface IExceptionTracker {
    fun logWarningException(message: String)
    fun logWarningException(message: String, throwable: Throwable)
}
