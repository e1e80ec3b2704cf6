package com.ixnerex.whitelabel.auth.exception;

import java.io.IOException;

/**
 * Represents an exception that we experience when we try to get an user property but there is no
 * an user logged in.
 */
public class UserNotLoggedException extends IOException {

    /**
     * Default message used when no explicit one is given.
     */
    public UserNotLoggedException() {
        super("The user is not logged in");
    }

    public UserNotLoggedException(String message) {
        super(message);
    }

}
