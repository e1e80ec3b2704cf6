/*
 * Holds a token refresh reply, which Jackson builds from snake_case keys: new access and refresh
 * tokens, two level tokens, a ttl, a caller tag, the User and the access token creation date.
 */
package com.ixnerex.auth.network.response;

import com.ixnerex.auth.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class TokenRefreshResponse {

    public final String accessToken;
    public final String refreshToken;
    public final String level1Token;
    public final String level2Token;
    public final User user;
    /**
     * Boxed Integer, so an absent ttl key stays null rather than becoming 0.
     */
    public final Integer ttl;
    public final String caller;
    /**
     * Unlike the other fields this one is not final, so code holding the response can replace the
     * creation date after deserialization.
     */
    public Date accessTokenCreationDate;

    @JsonCreator
    public TokenRefreshResponse(@JsonProperty("access_token") String accessToken,
                                @JsonProperty("refresh_token") String refreshToken,
                                @JsonProperty("level1_token") String level1Token,
                                @JsonProperty("level2_token") String level2Token,
                                @JsonProperty("ttl") Integer ttl,
                                @JsonProperty("caller") String caller,
                                @JsonProperty("user") User user,
                                @JsonProperty("access_token_creation_date") Date accessTokenCreationDate){

        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.level1Token = level1Token;
        this.level2Token = level2Token;
        this.ttl = ttl;
        this.caller = caller;
        this.user = user;
        this.accessTokenCreationDate = accessTokenCreationDate;
    }

}
