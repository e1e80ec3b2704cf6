/*
 * Wraps a CustomErrorResponse in an IOException whose message is the response's own message. A
 * null response throws NullPointerException in the constructor.
 */
package com.ixnerex.whitelabel.auth.exception;

import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;

import java.io.IOException;

public class CustomErrorException extends IOException {
    public CustomErrorResponse customErrorResponse;
    public CustomErrorException(CustomErrorResponse customErrorResponse) {
        super(customErrorResponse.getMessage());
        this.customErrorResponse = customErrorResponse;
    }
}
