/*
 * Checked IOException raised when a Facebook account has no email, with a default or custom
 * message.
 */
package com.ixnerex.auth.exception;

import java.io.IOException;

public class FacebookWithoutEmailException extends IOException{
    public FacebookWithoutEmailException() {
        super("This facebook account does not have an email associated");
    }

    public FacebookWithoutEmailException(final String detailMessage) {
        super(detailMessage);
    }
}
