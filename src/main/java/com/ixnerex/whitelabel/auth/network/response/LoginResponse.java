/*
 * Immutable holder for a login reply, filled by Jackson through the annotated constructor, which
 * maps each snake_case JSON key to a public final field.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.ixnerex.whitelabel.auth.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LoginResponse {
    public final String accessToken;
    public final String refreshToken;
    public final String deviceId;
    public final User user;
    public final String redirectUrl;
    public final String caller;
    /**
     * Parsed from access_token_creation_date; how the text becomes a Date depends on the
     * ObjectMapper's date settings.
     */
    public final Date accessTokenCreationDate;

    /**
     * Each parameter is bound by the key in its annotation, so renaming a field keeps the JSON
     * contract, but changing a key string breaks it.
     */
    @JsonCreator
    public LoginResponse(@JsonProperty("access_token") String accessToken,
                         @JsonProperty("refresh_token") String refreshToken,
                         @JsonProperty("device_id") String deviceId,
                         @JsonProperty("user") User user,
                         @JsonProperty("redirect_url") String redirectUrl,
                         @JsonProperty("caller") String caller,
                         @JsonProperty("access_token_creation_date") Date accessTokenCreationDate) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.user = user;
        this.redirectUrl = redirectUrl;
        this.caller = caller;
        this.accessTokenCreationDate = accessTokenCreationDate;
    }
}
