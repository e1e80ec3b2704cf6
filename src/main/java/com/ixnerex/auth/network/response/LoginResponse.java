/*
 * Result of a login call, built by Jackson from a snake_case JSON body through the annotated
 * constructor. It carries the access, refresh and two level tokens, a device id, the User model, a
 * redirect URL, a caller tag and the access token creation date. No logic runs beyond assigning
 * each property to its public final field.
 */
package com.ixnerex.auth.network.response;

import com.ixnerex.auth.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LoginResponse {

    public final String accessToken;
    public final String refreshToken;
    public final String level1Token;
    public final String level2Token;
    public final String deviceId;
    public final User user;
    public final String redirectUrl;
    public final String caller;
    public final Date accessTokenCreationDate;

    @JsonCreator    
    public LoginResponse(@JsonProperty("level1_token") String level1Token,
                         @JsonProperty("level2_token") String level2Token,
                         @JsonProperty("access_token") String accessToken,
                         @JsonProperty("refresh_token") String refreshToken,
                         @JsonProperty("device_id") String deviceId,
                         @JsonProperty("user") User user,
                         @JsonProperty("redirect_url") String redirectUrl,
                         @JsonProperty("caller") String caller,
                         @JsonProperty("access_token_creation_date") Date accessTokenCreationDate){

        this.level1Token = level1Token;
        this.level2Token = level2Token;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.user = user;
        this.redirectUrl = redirectUrl;
        this.caller = caller;
        this.accessTokenCreationDate = accessTokenCreationDate;
    }

}
