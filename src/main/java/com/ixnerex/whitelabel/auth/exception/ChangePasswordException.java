/*
 * Password-change failure reported as an IOException, with a default message when no text is
 * given.
 */
package com.ixnerex.whitelabel.auth.exception;

import java.io.IOException;

public class ChangePasswordException extends IOException {
    public ChangePasswordException(){
        super("There was a problem changing the password");
    }
    public ChangePasswordException(String message) {
        super(message);
    }
}
