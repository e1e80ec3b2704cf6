/*
 * Mutable body filled through setters, one per JSON key; only the fields the caller sets are
 * non-null, which lets one class serve the email login, the social login and the refresh.
 * getRequestInformationForBreadcrumbs turns the refresh fields into a map of strings for logging.
 */
package com.ixnerex.whitelabel.auth.network.requests;

import com.ixnerex.whitelabel.auth.model.AccountType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of the login call and of the token refresh. A login by email sets username, password and
 * type (and recaptcha when there is a token); a Google or Facebook login sets type and the
 * provider's token as credential; a refresh sets the tokens and the user id. Unset fields are left
 * out of the JSON.
 */
public class LoginRequest {

    /**
     * The field annotations name the keys directly, so the setters, not a constructor, are the
     * only way to fill a request.
     */
    @JsonProperty("username")
    private String username;

    @JsonProperty("password")
    private String password;

    /**
     * Written in whatever JSON form AccountType has; the same enum is what User carries as its
     * account type.
     */
    @JsonProperty("type")
    private AccountType type;

    @JsonProperty("recaptcha")
    private String recaptcha;

    @JsonProperty("credential")
    private String credential;

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("access_token_creation_date")
    private String accessTokenCreationDate;

    @JsonProperty("last_token_refresh_info")
    private String lastTokenRefreshInfo;

    @JsonProperty("old_last_token_refresh_info")
    private String oldLastTokenRefreshInfo;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(AccountType type) {
        this.type = type;
    }

    public void setRecaptcha(String recaptcha) {
        this.recaptcha = recaptcha;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessTokenCreationDate(String accessTokenCreationDate) {
        this.accessTokenCreationDate = accessTokenCreationDate;
    }

    public void setLastTokenRefreshInfo(String lastTokenRefreshInfo) {
        this.lastTokenRefreshInfo = lastTokenRefreshInfo;
    }

    public void setOldLastTokenRefreshInfo(String oldLastTokenRefreshInfo) {
        this.oldLastTokenRefreshInfo = oldLastTokenRefreshInfo;
    }

    /**
     * What a refresh sends, for a breadcrumb: the tokens only by their last 8 characters, and no
     * password.
     */
    public Map<String, Object> getRequestInformationForBreadcrumbs(String referrer) {
        // A new map on each call; every value put in is a String, though the map type allows any
        // object.
        Map<String, Object> information = new HashMap<>();
        information.put("InfoType", "Request");
        // String.valueOf turns null into the text "null", so every key is present and no value in
        // the map is null.
        information.put("Referrer", String.valueOf(referrer));
        information.put("UserId", String.valueOf(userId));
        // Only the two tokens are shortened; the user id, the creation date and both refresh infos
        // go in whole.
        information.put("AccessToken", lastCharacters(accessToken));
        information.put("RefreshToken", lastCharacters(refreshToken));
        information.put("AccessTokenCreationDate", String.valueOf(accessTokenCreationDate));
        information.put("LastTokenRefreshInfo", String.valueOf(lastTokenRefreshInfo));
        information.put("OldLastTokenRefreshInfo", String.valueOf(oldLastTokenRefreshInfo));
        return information;
    }

    /**
     * Example: a 20-character token "abcdefghijklmnopqrst" becomes "mnopqrst"; a token of 8
     * characters or fewer comes back unchanged and whole.
     */
    private static String lastCharacters(String token) {
        if (token == null) {
            // Same text that String.valueOf gives for the other fields, so a missing token reads
            // alike in the breadcrumb.
            return "null";
        }
        return token.length() > 8 ? token.substring(token.length() - 8) : token;
    }
}
