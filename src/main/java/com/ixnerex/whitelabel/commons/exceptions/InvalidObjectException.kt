package com.ixnerex.whitelabel.commons.exceptions

/**
 * Exception occurred when an object is invalid.
 */
class InvalidObjectException(message: String) : AbstractException(message)
