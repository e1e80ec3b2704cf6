/*
 * Holds the reply to a token refresh: new access and refresh tokens, a ttl, the caller, the user
 * and the access-token creation date, each bound by Jackson from a snake_case key.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.ixnerex.whitelabel.auth.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class TokenRefreshResponse {
    public final String accessToken;
    public final String refreshToken;
    public final Integer ttl;
    public final String caller;
    public final User user;
    /**
     * Unlike the other fields this one is not final, so code holding the response can replace the
     * date after parsing.
     */
    public Date accessTokenCreationDate;

    @JsonCreator
    public TokenRefreshResponse(@JsonProperty("access_token") String accessToken, @JsonProperty("refresh_token") String refreshToken,
                                @JsonProperty("ttl") Integer ttl,
                                @JsonProperty("caller") String caller,
                                @JsonProperty("user") User user,
                                @JsonProperty("access_token_creation_date") Date accessTokenCreationDate) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.ttl = ttl;
        this.caller = caller;
        this.user = user;
        this.accessTokenCreationDate = accessTokenCreationDate;
    }
}
