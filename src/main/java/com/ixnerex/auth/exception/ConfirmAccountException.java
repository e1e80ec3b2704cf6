/*
 * Checked IOException for a failed account confirmation, with a default or custom message.
 */
package com.ixnerex.auth.exception;

import java.io.IOException;

public class ConfirmAccountException extends IOException {
    public ConfirmAccountException() {
        super("There was a problem confirming account");
    }

    public ConfirmAccountException(final String detailMessage) {
        super(detailMessage);
    }
}
