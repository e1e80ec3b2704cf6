/*
 * Immutable set of feature flags read from a remote JSON config via Jackson. Each constructor
 * argument is a nullable Boolean; booleanValue swaps any missing or null flag for the matching
 * *_DEFAULT constant, so every public field is a plain boolean. createDefaultConfig builds the
 * same defaults by passing them positionally, and the class is Serializable so it can travel
 * inside intents or bundles.
 */
package com.ixnerex.auth.common;

import com.ixnerex.auth.model.loyalty.OneLoyaltyTexts;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Class to hold the flags used to control the auth sdk.
 */

public class AuthRemoteConfig implements Serializable {

    /**
     * Defaults applied when a JSON key is absent or null; createDefaultConfig repeats these values
     * by hand, so a change here must be mirrored there.
     */
    private static final boolean ENABLE_NEW_RELIC_DEFAULT = true;
    private static final boolean ENABLE_SILENT_LOGIN_ACTIVITY_DEFAULT = true;
    private static final boolean ENABLE_RETRIES_DEFAULT = false;
    private static final boolean ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT = false;
    private static final boolean DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT = true;
    private static final boolean ENABLE_ACCESS_TOKEN_LIFE_DEFAULT = false;
    private static final boolean ENABLE_REFRESH_TTL_DEFAULT = true;
    private static final boolean ENABLE_FACEBOOK_LOGIN_DEFAULT = true;
    private static final boolean ENABLE_GOOGLE_LOGIN_DEFAULT = true;
    private static final boolean ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT = false;
    private static final boolean ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT = false;
    private static final boolean ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT = true;

    /**
     * Fields are final and public, so a config never changes after construction; a new one must be
     * built to change a flag.
     */
    public final boolean enableNewRelic;
    public final boolean enableSilentLoginActivity;
    public final boolean enableRetries;
    public final boolean enableSilentLoginOnValidateMagicLink;
    public final boolean disableConfirmAccountLoggedIn;
    public final boolean enableFacebookLogin;
    public final boolean enableGoogleLogin;
    public final boolean enableSilentLoginBadRequestLogout;
    public final boolean enableTriviaTokenLife;
    public final boolean enableTriviaTokenRetry;

    // ACCESS TOKEN BACKGROUND VALIDATION
    public final boolean enableAccessTokenLife;
    public final boolean enableRefreshTtl;
    /**
     * Unlike the boolean flags this has no default and stays null when one_loyalty_texts is
     * absent.
     */
    public final OneLoyaltyTexts oneLoyaltyTexts;

    /**
     * Create a new {@link AuthRemoteConfig} from the remote config flags.
     * Any flag may be null, in which case its default value is used instead.
     */
    @JsonCreator
    public AuthRemoteConfig(@JsonProperty("enable_new_relic") Boolean enableNewRelic,
                            @JsonProperty("enable_silent_login_activity") Boolean silentLoginActivity,
                            @JsonProperty("enable_retries") Boolean enableRetries,
                            @JsonProperty("enable_silent_login_on_validate_magic_link") Boolean silentLoginOnValidateMagicLink,
                            @JsonProperty("disable_confirm_account_logged_in") Boolean disableConfirmAccountLoggedIn,
                            @JsonProperty("enable_access_token_life") Boolean enableAccessTokenLife,
                            @JsonProperty("enable_refresh_ttl") Boolean enableRefreshTtl,
                            @JsonProperty("enable_trivia_token_life") Boolean enableTriviaTokenLife,
                            @JsonProperty("enable_retry_trivia_token") Boolean enableTriviaTokenRetry,
                            @JsonProperty("enable_facebook_login") Boolean enableFacebookLogin,
                            @JsonProperty("enable_google_login") Boolean enableGoogleLogin,
                            @JsonProperty("enable_silent_login_bad_request_logout") Boolean enableSilentLoginBadRequestLogout,
                            @JsonProperty("one_loyalty_texts") OneLoyaltyTexts oneLoyaltyTexts) {

        // Example: JSON without enable_new_relic gives Jackson a null argument, and booleanValue
        // returns ENABLE_NEW_RELIC_DEFAULT, true; an explicit false is kept as false.
        this.enableNewRelic = booleanValue(enableNewRelic, ENABLE_NEW_RELIC_DEFAULT);
        this.enableSilentLoginActivity = booleanValue(silentLoginActivity, ENABLE_SILENT_LOGIN_ACTIVITY_DEFAULT);
        this.enableRetries = booleanValue(enableRetries, ENABLE_RETRIES_DEFAULT);
        this.enableSilentLoginOnValidateMagicLink = booleanValue(silentLoginOnValidateMagicLink, ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT);
        this.disableConfirmAccountLoggedIn = booleanValue(disableConfirmAccountLoggedIn, DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT);
        this.enableAccessTokenLife = booleanValue(enableAccessTokenLife, ENABLE_ACCESS_TOKEN_LIFE_DEFAULT);
        this.enableRefreshTtl = booleanValue(enableRefreshTtl, ENABLE_REFRESH_TTL_DEFAULT);
        this.enableFacebookLogin = booleanValue (enableFacebookLogin, ENABLE_FACEBOOK_LOGIN_DEFAULT);
        this.enableGoogleLogin = booleanValue(enableGoogleLogin, ENABLE_GOOGLE_LOGIN_DEFAULT);
        this.enableSilentLoginBadRequestLogout = booleanValue (enableSilentLoginBadRequestLogout, ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT);
        // The constructor takes the two trivia flags before the Facebook and Google flags, an
        // order that differs from the field declarations, so positional calls must follow the
        // parameter list.
        this.enableTriviaTokenLife = booleanValue(enableTriviaTokenLife, ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT);
        this.enableTriviaTokenRetry = booleanValue(enableTriviaTokenRetry, ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT);
        this.oneLoyaltyTexts = oneLoyaltyTexts;
    }

    /**
     * Create an {@link AuthRemoteConfig} with all default values
     */
    public static AuthRemoteConfig createDefaultConfig() {
        // Arguments in constructor order: new relic true, silent login activity true, retries
        // false, magic link silent login false, disable confirm logged in true, access token life
        // false, refresh TTL true, trivia token life false, trivia retry true, Facebook true,
        // Google true, bad request logout false, loyalty texts null.
        return new AuthRemoteConfig(true, true, false, false, true, false, true, false, true, true, true, false, null);
    }

    /*
     * Return the value of mayBeBoolean, or defaultValue if mayBeBoolean is null.
     */
    private static boolean booleanValue(Boolean mayBeBoolean, boolean defaultValue) {
        // Unboxing is only reached for a non-null value, so a missing flag never throws a
        // NullPointerException here.
        return mayBeBoolean != null ? mayBeBoolean : defaultValue;
    }
}
