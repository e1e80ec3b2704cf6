/*
 * Immutable pair built through the annotated constructor; Jackson can also use it to read the body
 * back, and a missing key then gives null.
 */
package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the recover-password call: the account's email, and the reCAPTCHA token when one was
 * obtained (left out when null).
 */
public class RecoverPasswordRequest {
    public final String email;
    public final String recaptcha;

    @JsonCreator
    public RecoverPasswordRequest(@JsonProperty("email") String email,
                                  @JsonProperty("recaptcha") String recaptcha) {
        this.email = email;
        this.recaptcha = recaptcha;
    }
}
