/*
 * Immutable set of feature flags for the auth library, read from JSON by Jackson through the
 * annotated constructor and kept Serializable. Each flag arrives as a nullable Boolean, and a
 * missing or null value falls back to its matching _DEFAULT constant, so a partial JSON object
 * still yields a complete config. createDefaultConfig builds the same result with every flag at
 * its default and no loyalty texts.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.model.loyalty.OneLoyaltyTexts;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AuthRemoteConfig implements Serializable{

    /**
     * Defaults applied when the JSON omits a flag; seven of the eleven are true, including
     * DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT.
     */
    private static final boolean ENABLE_NEW_RELIC_DEFAULT = true;
    private static final boolean ENABLE_RETRIES_DEFAULT = false;
    private static final boolean ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT = false;
    private static final boolean ENABLE_ACCESS_TOKEN_LIFE_DEFAULT = true;
    private static final boolean ENABLE_REFRESH_TTL_DEFAULT = true;
    /**
     * TriviaManager reads the field built from this default, but when the whole config is null it
     * uses true instead.
     */
    private static final boolean ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT = false;
    private static final boolean ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT = true;
    private static final boolean ENABLE_FACEBOOK_LOGIN_DEFAULT = true;
    private static final boolean ENABLE_GOOGLE_LOGIN_DEFAULT = true;
    private static final boolean ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT = false;
    private static final boolean DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT = true;
    public final boolean enableNewRelic;
    public final boolean enableRetries;
    public final boolean enableSilentLoginOnValidateMagicLink;
    public final boolean enableAccessTokenLife;
    public final boolean enableRefreshTtl;
    public final boolean enableTriviaTokenLife;
    public final boolean enableTriviaTokenRetry;
    public final boolean enableFacebookLogin;
    public final boolean enableGoogleLogin;
    public final boolean enableSilentLoginBadRequestLogout;
    /**
     * The only field without a default; it stays null when the JSON has no one_loyalty_texts key,
     * and in createDefaultConfig.
     */
    public final OneLoyaltyTexts oneLoyaltyTexts;
    public final boolean disableConfirmAccountLoggedIn;

    @JsonCreator
    public AuthRemoteConfig(@JsonProperty("enable_new_relic") Boolean enableNewRelic,
                            @JsonProperty("enable_retries") Boolean enableRetries,
                            @JsonProperty("enable_silent_login_on_validate_magic_link") Boolean enableSilentLoginOnValidateMagicLink,
                            @JsonProperty("disable_confirm_account_logged_in") Boolean disableConfirmAccountLoggedIn,
                            @JsonProperty("enable_access_token_life") Boolean enableAccessTokenLife,
                            @JsonProperty("enable_refresh_ttl") Boolean enableRefreshTtl,
                            @JsonProperty("enable_trivia_token_life") Boolean enableTriviaTokenLife,
                            @JsonProperty("enable_retry_trivia_token") Boolean enableTriviaTokenRetry,
                            @JsonProperty("enable_facebook_login") Boolean enableFacebookLogin,
                            @JsonProperty("enable_google_login") Boolean enableGoogleLogin,
                            @JsonProperty("enable_silent_login_bad_request_logout") Boolean enableSilentLoginBadRequestLogout,
                            @JsonProperty("one_loyalty_texts") OneLoyaltyTexts oneLoyaltyTexts) {
        this.enableNewRelic = booleanValue(enableNewRelic, ENABLE_NEW_RELIC_DEFAULT);
        this.enableRetries = booleanValue(enableRetries, ENABLE_RETRIES_DEFAULT);
        this.enableSilentLoginOnValidateMagicLink = booleanValue(enableSilentLoginOnValidateMagicLink, ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT);
        this.disableConfirmAccountLoggedIn = booleanValue(disableConfirmAccountLoggedIn, DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT);
        this.enableAccessTokenLife = booleanValue(enableAccessTokenLife, ENABLE_ACCESS_TOKEN_LIFE_DEFAULT);
        this.enableRefreshTtl = booleanValue(enableRefreshTtl, ENABLE_REFRESH_TTL_DEFAULT);
        this.enableTriviaTokenLife = booleanValue(enableTriviaTokenLife, ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT);
        // The JSON key for this flag is enable_retry_trivia_token, which differs from the field
        // name, so renaming the field alone leaves the mapping intact.
        this.enableTriviaTokenRetry = booleanValue(enableTriviaTokenRetry, ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT);
        this.enableFacebookLogin = booleanValue(enableFacebookLogin, ENABLE_FACEBOOK_LOGIN_DEFAULT);
        this.enableGoogleLogin = booleanValue(enableGoogleLogin, ENABLE_GOOGLE_LOGIN_DEFAULT);
        this.enableSilentLoginBadRequestLogout = booleanValue(enableSilentLoginBadRequestLogout, ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT);
        this.oneLoyaltyTexts = oneLoyaltyTexts;
    }

    /**
     * Null stands for an absent or null key and takes the default; (null, true) gives true, and
     * (FALSE, true) gives false.
     */
    private static boolean booleanValue(Boolean value, boolean defaultValue) {
        return value != null ? value.booleanValue() : defaultValue;
    }

    /**
     * Passes each default explicitly, so the result equals parsing an empty JSON object.
     */
    public static AuthRemoteConfig createDefaultConfig() {
        return new AuthRemoteConfig(
                ENABLE_NEW_RELIC_DEFAULT,
                ENABLE_RETRIES_DEFAULT,
                ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT,
                DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT,
                ENABLE_ACCESS_TOKEN_LIFE_DEFAULT,
                ENABLE_REFRESH_TTL_DEFAULT,
                ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT,
                ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT,
                ENABLE_FACEBOOK_LOGIN_DEFAULT,
                ENABLE_GOOGLE_LOGIN_DEFAULT,
                ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT,
                null
        );
    }
}
