/*
 * Checked IOException wrapping a CustomErrorResponse. The response's message becomes the exception
 * message, and handlers can read the whole response from the public field.
 */
package com.ixnerex.auth.exception;

import com.ixnerex.auth.network.response.CustomErrorResponse;

import java.io.IOException;

public class CustomErrorException extends IOException {

    public CustomErrorResponse customErrorResponse;

    public CustomErrorException(CustomErrorResponse customErrorResponse) {
        super(customErrorResponse.getMessage());
        this.customErrorResponse = customErrorResponse;
    }
}
