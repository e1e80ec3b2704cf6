/*
 * Unchecked exception that carries only a caller-supplied message, so callers need not declare it.
 */
package com.ixnerex.whitelabel.auth.exception;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException(String message) {
        super(message);
    }
}
