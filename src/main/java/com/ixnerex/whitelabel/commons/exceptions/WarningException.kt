package com.ixnerex.whitelabel.commons.exceptions

/**
 * A handled failure reported as a warning, keeping the original exception as its cause.
 */
class WarningException(message: String?, cause: Throwable?) : Exception(message, cause)
