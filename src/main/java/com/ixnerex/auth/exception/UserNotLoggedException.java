/*
 * Checked IOException for an operation that needs a logged-in user, with a default or custom
 * message.
 */
package com.ixnerex.auth.exception;

import java.io.IOException;

public class UserNotLoggedException extends IOException {
    public UserNotLoggedException() {
        super("The user is not logged in");
    }

    public UserNotLoggedException(final String detailMessage) {
        super(detailMessage);
    }
}
