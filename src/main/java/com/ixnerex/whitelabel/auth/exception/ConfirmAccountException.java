/*
 * Account-confirmation failure reported as an IOException, with a default message when no text is
 * given.
 */
package com.ixnerex.whitelabel.auth.exception;

import java.io.IOException;

public class ConfirmAccountException extends IOException {
    public ConfirmAccountException(){
        super("There was a problem confirming account");
    }
    public ConfirmAccountException(String message) {
        super(message);
    }
}
