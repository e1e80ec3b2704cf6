/*
 * Public entry point of the auth library: the static init, get and isInitialized forward to
 * AfterSaleAuthApi and keep no state here. The abstract methods cover silent and interactive
 * login, logout, password and session screens, cookies, tokens and the trivia JWT. Asynchronous
 * operations report through BasicAuthCallback, while the methods returning Boolean, User or
 * UserSession answer directly. A completed login can also reach other components as a
 * package-scoped broadcast built from the two constants below.
 */
package com.ixnerex.whitelabel.auth.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixnerex.whitelabel.auth.api.config.AppConfig;
import com.ixnerex.whitelabel.auth.common.AccessCookie;
import com.ixnerex.whitelabel.auth.common.AfterSaleAuthApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;

import java.util.Date;
import java.util.List;

public abstract class AuthApi {

    /**
     * Intent action that LoginBroadcaster sets on the login broadcast, so receivers must filter on
     * this exact string.
     */
    public static final String LOGIN_BROADCAST_ACTION= "com.ixnerex.auth.LOGIN_ACTION";
    /**
     * Extra key under which LoginBroadcaster stores the UserSession in that broadcast.
     */
    public static final String USER_SESSION_BROADCAST_EXTRA= "com.ixnerex.auth.USER_SESSION_EXTRA";

    public static final int LOGIN_REQUEST_CODE = 667;

    /**
     * All setup, including the AppConfig, is delegated; isInitialized reports the same
     * AfterSaleAuthApi state.
     */
    public static void init(Application app, AppConfig appConfig) {
        AfterSaleAuthApi.init(app, appConfig);
    }

    public static AuthApi get() {
        return AfterSaleAuthApi.get();
    }

    public static boolean isInitialized() {
        return AfterSaleAuthApi.isInitialized();
    }

    /**
     * TriviaManager treats a null result as a failed silent login and stops its JWT retry.
     */
    public abstract UserSession silentLogin(String origin);

    /**
     * The single-argument overload returns the session directly; this one can also report through
     * the callback, and force makes it refresh even while the stored session is still fresh.
     */
    public abstract UserSession silentLogin(String origin, boolean force, BasicAuthCallback<UserSession> callback);

    public abstract void setLoginTokenChangeListener(LoginTokenChangeListener listener);

    public abstract void startLoginActivity(final Context ctx, BasicAuthCallback<UserSession> callback, String origin);

    @Deprecated
    public abstract void startLoginActivityForResult(Activity act, BasicAuthCallback<UserSession> callback, String origin);

    @Deprecated
    public abstract void logout(final Context ctx, BasicAuthCallback<Void> callback, Boolean isUserAction, String origin);

    /**
     * Synchronous counterpart of the deprecated callback-based logout above.
     */
    public abstract Boolean logout(final Context context, Boolean isUserAction, String origin);

    @Deprecated
    public abstract BasicUserSessionApi getUserSessionApi();

    public abstract void startChangePasswordActivity(Context ctx, String origin);

    public abstract void startChangePasswordWithToken(Context ctx, String token, BasicAuthCallback<Void> callback, String origin);

    public abstract void startSessionsActivity(Context ctx, String origin);

    public abstract List<AccessCookie> getAuthenticationCookies();

    public abstract User getUserLogged();

    public abstract LoggedLevel getUserLoggedLevel();

    public abstract AppConfig getAppConfig();

    public abstract Date getAccessTokenCreationDate();

    public abstract void confirmAccount(Context ctx, String token, BasicAuthCallback<UserSession> callback, String origin);

    public abstract void loginWithMagicLink(Activity act, String token, BasicAuthCallback<UserSession> callback, String origin);

    public abstract void startLoginActivityForResult(Activity act, String origin);

    public abstract Boolean isUserLoggedIn();

    public abstract String getAccessToken();

    public abstract void generateTriviaJWT(String origin, BasicAuthCallback<String> callback);

    /**
     * Values returned by getUserLoggedLevel.
     */
    public enum LoggedLevel {
        LEVEL0,
        LEVEL2
    }
}
