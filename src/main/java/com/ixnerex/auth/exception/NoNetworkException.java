/*
 * Checked IOException signalling that no network is available, with a default or custom message.
 */
package com.ixnerex.auth.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException() {
        super("There is no network available");
    }

    public NoNetworkException(final String detailMessage) {
        super(detailMessage);
    }
}
