/*
 * A login session holding tokens, device id, user, redirect URL and token creation date. Jackson
 * builds it through the constructor from snake_case fields. Its Serializable marker and JSON form
 * are what UserSessionApi stores. serialize() builds a short summary for logs that shows only
 * token tails.
 */
package com.ixnerex.whitelabel.auth.model;

import com.ixnerex.whitelabel.auth.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class UserSession implements Serializable {

    /**
     * Returned by getTtl whenever no TTL has been set.
     */
    private static final Integer DEFAULT_TTL = 60;

    public String accessToken;

    public String refreshToken;

    public final String deviceId;

    public final String redirectUrl;

    public User user;

    public Date accessTokenCreationDate;

    /**
     * Neither date nor caller is set by the constructor; they stay null until assigned and appear
     * in serialize() only when set.
     */
    public Date date;

    public String caller;

    private Integer ttl;

    @JsonCreator
    public UserSession(
            @JsonProperty("access_token") String accessToken,
            @JsonProperty("refresh_token") String refreshToken,
            @JsonProperty("device_id") String deviceId,
            @JsonProperty("user") User user,
            @JsonProperty("redirect_url") String redirectUrl,
            @JsonProperty("access_token_creation_date") Date accessTokenCreationDate) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.redirectUrl = redirectUrl;
        this.user = user;
        this.accessTokenCreationDate = accessTokenCreationDate;
    }

    /**
     * Never returns null: an unset ttl falls back to 60.
     */
    public Integer getTtl() {
        if (ttl != null) {
            return ttl;
        }
        return DEFAULT_TTL;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    /**
     * Shows only the last 8 characters of each token; a token shorter than 8 characters makes
     * substring throw StringIndexOutOfBoundsException. For example, access token "abcdefghij" with
     * nothing else set gives "access:cdefghij, ". The trailing separator stays when no date
     * follows.
     */
    public String serialize() {
        StringBuilder toSerialize = new StringBuilder();

        if (accessToken != null) {
            toSerialize.append(String.format("access:%s, ", accessToken.substring(accessToken.length() - 8)));
        }

        if (refreshToken != null) {
            toSerialize.append(String.format("refresh:%s, ", refreshToken.substring(refreshToken.length() - 8)));
        }

        if (caller != null) {
            toSerialize.append(String.format("caller:%s, ", caller));
        }
        if (date != null) {
            toSerialize.append(String.format("date:%s", DateUtils.isoFormat(date)));
        }

        return toSerialize.toString();

    }
}
