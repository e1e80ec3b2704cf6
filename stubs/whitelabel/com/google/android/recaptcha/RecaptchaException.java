// Stand-in for the reCAPTCHA Enterprise SDK's RecaptchaException (fraud): an error code with its message.
package com.google.android.recaptcha;

public class RecaptchaException extends Exception {

    private final int errorCode;
    private final String errorMessage;

    public RecaptchaException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
