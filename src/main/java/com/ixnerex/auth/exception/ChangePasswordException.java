/*
 * Checked IOException for a failed password change, with a default message or a caller-supplied
 * one.
 */
package com.ixnerex.auth.exception;

import java.io.IOException;

public class ChangePasswordException extends IOException {
    public ChangePasswordException() {
        super("There was a problem changing the password");
    }

    public ChangePasswordException(final String detailMessage) {
        super(detailMessage);
    }
}
