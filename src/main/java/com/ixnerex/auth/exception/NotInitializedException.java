/*
 * Unchecked exception carrying only a caller-supplied message, so callers need not declare it.
 */
package com.ixnerex.auth.exception;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException(final String detailMessage) {
        super(detailMessage);
    }
}
