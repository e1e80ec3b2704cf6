package com.ixnerex.whitelabel.utils.tracking

interface ExceptionTracker {

    /**
     * Tracks an exception that was already handled.
     *
     * @param exception the handled exception
     */
    fun logHandledException(exception: Exception) {
        this.trackException(exception)
    }

    /**
     * Tracks a warning as a non-fatal exception built from the given message.
     *
     * @param message the warning message
     */
    fun logWarningException(message: String) {
        this.trackException(Exception(message))
    }

    /**
     * Tracks a warning as a non-fatal exception built from the given message and cause.
     *
     * @param message   the warning message
     * @param throwable the cause
     */
    fun logWarningException(message: String, throwable: Throwable) {
        this.trackException(Exception(message, throwable))
    }

    /**
     * Reports a non-fatal exception.
     *
     * @param exception the exception to report
     * @param caller optional caller
     * @param message optional message
     * @param attributes optional attributes
     */
    fun trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String, Any>? = null)

    /**
     * Track a breadcrumb event with only a message
     *
     * @param breadcrumb to add to the breadcrumb event
     */
    fun trackBreadcrumb(breadcrumb: String) {
        // Named argument selects the two-parameter overload with null attributes; a positional
        // call would resolve back to this method and recurse.
        this.trackBreadcrumb(name = breadcrumb)
    }

    /**
     * Track a breadcrumb event with a message and attributes
     *
     * @param name to add to the breadcrumb event
     * @param attributes to add to the breadcrumb event
     */
    fun trackBreadcrumb(name: String?, attributes: Map<String, Any?>? = null)
}
