/*
 * IOException for a Facebook account that has no email, with a default message or one the caller
 * supplies.
 */
package com.ixnerex.whitelabel.auth.exception;

import java.io.IOException;

public class FacebookWithoutEmailException extends IOException {

    public FacebookWithoutEmailException() {
        super("This facebook account does not have an email associated");
    }

    public FacebookWithoutEmailException(String message) {
        super(message);
    }
}
