/*
 * Checked IOException for a failed login, with a default or caller-supplied message.
 */
package com.ixnerex.auth.exception;

import java.io.IOException;

public class LoginException extends IOException {
    public LoginException(final String detailMessage) {
        super(detailMessage);
    }
    
    public LoginException() {
        super("An error occurred when trying to login");
    }
}
