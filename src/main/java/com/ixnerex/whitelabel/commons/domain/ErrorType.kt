/*
 * Distinguishes authentication errors from all other, generic, errors.
 */
package com.ixnerex.whitelabel.commons.domain

enum class ErrorType {
    GENERIC, AUTHENTICATION
}
