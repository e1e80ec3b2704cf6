/*
 * Read-only answer parsed through the annotated constructor; Jackson turns the expiration_date
 * value into a java.util.Date, so the formats accepted depend on the mapper that reads it.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Answer of the trivia JWT call: the token and when it expires.
 */
public class JWTResponse {
    private final String jwt;
    private final Date expirationDate;

    @JsonCreator
    public JWTResponse(@JsonProperty("jwt") String jwt,
                       @JsonProperty("expiration_date") Date expirationDate) {
        this.jwt = jwt;
        this.expirationDate = expirationDate;
    }

    public String getJwt() {
        return jwt;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
