/*
 * IOException for missing network, with a default or caller-supplied message.
 */
package com.ixnerex.whitelabel.auth.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException(){
        super("There is no network available");
    }
    public NoNetworkException(String message){
        super(message);
    }
}
