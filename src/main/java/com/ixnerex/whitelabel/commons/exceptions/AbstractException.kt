package com.ixnerex.whitelabel.commons.exceptions

/**
 * Base of the app's own checked failures.
 */
abstract class AbstractException(message: String) : Exception(message)
