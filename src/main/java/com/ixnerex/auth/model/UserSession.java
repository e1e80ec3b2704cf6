/*
 * Holds a user's tokens, device id, redirect URL, user and access-token creation time. Jackson
 * builds it from snake_case JSON, and UserSessionApi stores it as JSON. It also carries an
 * optional TTL with a fallback and a short summary string that shows only the token tails.
 */
package com.ixnerex.auth.model;

import com.ixnerex.auth.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class UserSession implements Serializable {

    public String level1Token, level2Token;
    public String accessToken, refreshToken;
    public final String deviceId;
    public final String redirectUrl;
    public User user;
    public Date accessTokenCreationDate;
    /**
     * date and caller are not constructor parameters, so they stay null until assigned directly.
     */
    public Date date;
    public String caller;

    private static final Integer DEFAULT_TTL = 60;
    /**
     * Stays null until setTtl is called. getTtl then falls back to DEFAULT_TTL, so callers always
     * get 60 when no TTL was set.
     */
    private Integer ttl;


    @JsonCreator
    public UserSession(@JsonProperty("level1_token") final String level1Token,
                       @JsonProperty("level2_token") final String level2Token,
                       @JsonProperty("access_token") final String accessToken,
                       @JsonProperty("refresh_token") final String refreshToken,
                       @JsonProperty("device_id") final String deviceId,
                       @JsonProperty("user") final User user,
                       @JsonProperty("redirect_url") final String redirectUrl,
                       @JsonProperty("access_token_creation_date") final Date accessTokenCreationDate) {
        this.level1Token = level1Token;
        this.level2Token = level2Token;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.redirectUrl = redirectUrl;
        this.user = user;
        this.accessTokenCreationDate = accessTokenCreationDate;
    }

    public Integer getTtl() {
        if (ttl != null) {
            return ttl;
        } else {
            return DEFAULT_TTL;
        }
    }

    public void setTtl(final Integer ttl) {
        this.ttl = ttl;
    }

    /**
     * Builds a one-line summary that shows only the last 8 characters of each token. For example,
     * an access token ending in abcd1234 gives "access:abcd1234, ". Null parts are skipped, the
     * date comes last with no trailing comma, and a session with all four parts null gives an
     * empty string.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();

        if (this.accessToken != null) {
            sb.append(String.format("access:%s, ", this.accessToken.substring(this.accessToken.length() - 8)));
        }
        if (this.refreshToken != null) {
            sb.append(String.format("refresh:%s, ", this.refreshToken.substring(this.refreshToken.length() - 8)));
        }
        if (this.caller != null) {
            sb.append(String.format("caller:%s, ", this.caller));
        }
        if (this.date != null) {
            sb.append(String.format("date:%s", DateUtils.isoFormat(this.date)));
        }

        return sb.toString();
    }
}
