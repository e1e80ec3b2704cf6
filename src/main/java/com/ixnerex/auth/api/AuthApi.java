package com.ixnerex.auth.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixnerex.auth.api.config.AppConfig;
import com.ixnerex.auth.common.AccessCookie;
import com.ixnerex.auth.common.AfterSaleAuthApi;
import com.ixnerex.auth.common.FlowState;
import com.ixnerex.auth.model.User;
import com.ixnerex.auth.model.UserSession;

import java.util.Date;
import java.util.List;

/**
 * Login manager to authenticate users.
 * - Starts the login flow.
 * - Logins users with magic links and silent login.
 * - Serves as session manager.
 */
public abstract class AuthApi {

    /**
     * Action of the broadcast sent after a login completes; receivers must filter on this exact
     * string.
     */
    public static final String LOGIN_BROADCAST_ACTION = "com.ixnerex.auth.LOGIN_ACTION";
    /**
     * Extra key under which the login broadcast carries the UserSession.
     */
    public static final String USER_SESSION_BROADCAST_EXTRA = "com.ixnerex.auth.USER_SESSION_EXTRA";
    /**
     * Request code used when the login activity is started for result; check it in
     * onActivityResult to pick out the login result.
     */
    public static final int LOGIN_REQUEST_CODE = 667;


    /**
     * Must run before get() is used, since get() and isInitialized() only forward to
     * AfterSaleAuthApi.
     */
    public static void init(Application application, AppConfig config, String authJsonConfig) {
        AfterSaleAuthApi.init(application, config, authJsonConfig);
    }

    /**
     * Returns the single instance held by AfterSaleAuthApi; call isInitialized() first if init may
     * not have run.
     */
    public static AuthApi get() {
        return AfterSaleAuthApi.get();
    }

    public static boolean isInitialized() {
        return AfterSaleAuthApi.isInitialized();
    }

    /**
     * Return the Cookies related to the logged user
     */
    public abstract List<AccessCookie> getAuthenticationCookies();

    /**
     * Start the login activity for result.
     */
    public abstract void startLoginActivityForResult(Activity activity, FlowState optionalFlow, String origin);


    /**
     * Start the login activity, reporting the result through the callback.
     */
    public abstract void startLoginActivity(Context context, FlowState flow, BasicAuthCallback<UserSession> callback, String origin);


    /**
     * Start the login activity for result, reporting the result through the callback.
     */
    @Deprecated
    public abstract void startLoginActivityForResult(Activity activity, FlowState optionalFlow, BasicAuthCallback<UserSession> callback, String origin);


    /**
     * Start the change password activity.
     */
    public abstract void startChangePasswordActivity(Context context, String origin);


    /**
     * Start App Change Password flow considering a in-app {@code token}
     */
    public abstract void startChangePasswordWithToken(Context context, String token, BasicAuthCallback<Void> callback, String origin);

    /**
     * Logins a user using a magic link.
     */
    public abstract void loginWithMagicLink(Activity activity, String magicLink, BasicAuthCallback<UserSession> callback, String origin);

    /**
     * Confirms the user account with the given token and returns the resulting [UserSession] through the callback.
     */
    public abstract void confirmAccount(Context context, String token, BasicAuthCallback<UserSession> basicCallback, String origin);

    /**
     * Return an UserSession representing the logged user.
     * @returns null if the user is NOT logged in
     * @returns [UserSession] with the logged user session
     * @see [UserSession] provider class
     */
    @Deprecated
    public abstract UserSession silentLogin(Context context, String origin);

    /**
     * Return an UserSession representing the logged user.
     * @returns [UserSession] with the logged user session
     * @see [UserSession] provider class
     */
    public abstract UserSession silentLogin(String origin);

    /**
     * Logout the current user.
     */
    @Deprecated
    public abstract void logout(Context context, BasicAuthCallback<Void> basicCallback, Boolean isUserAction, String origin);

    /**
     * Logout the current user returning a value representing the success of the logout action.
     */
    public abstract Boolean logout(Context context, Boolean isUserAction, String origin);


    /**
     * Start the sessions activity.
     */
    public abstract void startSessionsActivity(Context context, String origin);


    /**
     * Checks if there's a user logged in the application.
     * @returns true if there's a user logged or false if not.
     */
    public abstract Boolean isUserLoggedIn();


    /**
     * Return the logged user.
     * Check for null first before trying to access the user's data.
     */
    public abstract User getUserLogged();


    /**
     * Returns the application access token stored.
     */
    public abstract String getAccessToken();


    /**
     * Returns the application access token creation date.
     * @return date of access token creation or null
     */
    public abstract Date getAccessTokenCreationDate();


    /**
     * Returns a given trivia JWT (Json Web Token)
     * @param origin used for checking origin requests
     * @param basicCallback used for check results
     */
    public abstract void generateTriviaJWT(String origin, BasicAuthCallback<String> basicCallback);


    /**
     * Returns userSessionApi
     */
    @Deprecated
    public abstract BasicUserSessionApi getUserSessionApi();

    /**
     * Returns the logged user level.
     */
    public abstract LoggedLevel getUserLoggedLevel();


    /**
     *
     * @return app config
     * @see [AppConfig]
     */
    public abstract AppConfig getAppConfig();

    /**
     * Only LEVEL0 and LEVEL2 exist; there is no LEVEL1 constant, so code must not assume
     * consecutive ordinals.
     */
    public enum LoggedLevel {
        LEVEL0,
        LEVEL2
    }

}
