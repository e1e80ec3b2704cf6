/*
 * Immutable pair set once through the Jackson-annotated constructor; neither field is checked for
 * null or emptiness before it is sent.
 */
package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the sign-up call: the new account's email and password.
 */
public class RegisterRequest {
    public final String email;
    public final String password;

    @JsonCreator
    public RegisterRequest(@JsonProperty("email") String email,
                           @JsonProperty("password") String password) {
        this.email = email;
        this.password = password;
    }
}
