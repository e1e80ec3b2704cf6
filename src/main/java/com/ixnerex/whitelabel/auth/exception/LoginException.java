/*
 * Login failure as an IOException, with a default or caller-supplied message.
 */
package com.ixnerex.whitelabel.auth.exception;

import java.io.IOException;

public class LoginException extends IOException {
    public LoginException(String message) {
        super(message);
    }
    public LoginException(){
        super("An error occurred when trying to login");
    }
}
