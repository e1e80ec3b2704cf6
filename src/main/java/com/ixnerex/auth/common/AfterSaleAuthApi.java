/*
 * Implements the after-sale AuthApi as a process-wide singleton, which must be set up with init
 * before get is used. Session questions (login state, tokens, cookies, user) are answered from the
 * session held by UserSessionApi. Login, silent-login, change-password, sessions and finish
 * screens are opened with intents, and callers' callbacks are stored in CallbackManager under a
 * tag so they can be fetched by that tag later. Magic-link login and account confirmation run as
 * queued LoginConnector calls that save the returned session before opening FinishFlowActivity,
 * while silentLogin refreshes tokens with a blocking call. Switches in the AuthRemoteConfig parsed
 * at init decide which of these paths run.
 */
package com.ixnerex.auth.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.api.BasicUserSessionApi;
import com.ixnerex.auth.api.config.AppConfig;
import com.ixnerex.auth.exception.ConfirmAccountException;
import com.ixnerex.auth.exception.LoginException;
import com.ixnerex.auth.exception.NoNetworkException;
import com.ixnerex.auth.exception.NotInitializedException;
import com.ixnerex.auth.model.AccountType;
import com.ixnerex.auth.model.User;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.model.loyalty.OneLoyaltyTexts;
import com.ixnerex.auth.network.LoginConnector;
import com.ixnerex.auth.network.ObjectMapperFactory;
import com.ixnerex.auth.network.requests.LoginRequest;
import com.ixnerex.auth.network.response.LoginResponse;
import com.ixnerex.auth.network.response.TokenRefreshResponse;
import com.ixnerex.auth.tracking.FirebaseAuthTracker;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.TrackingActivityLifecycleCallbacks;
import com.ixnerex.auth.ui.changepassword.ChangePasswordFlowActivity;
import com.ixnerex.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.auth.ui.home.LoginHomeActivity;
import com.ixnerex.auth.ui.home.LoginHomeFacebookManager;
import com.ixnerex.auth.ui.login.SilentLoginActivity;
import com.ixnerex.auth.ui.sessions.SessionsActivity;
import com.ixnerex.auth.util.DateUtils;
import com.ixnerex.auth.util.ExecutorUtils;
import com.ixnerex.auth.util.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfterSaleAuthApi extends AuthApi {

    /**
     * Upper bound, in seconds, on how old an access token may be before silentLogin goes to the
     * network when enableAccessTokenLife is on: 24 × 60 × 60 = 86400.
     */
    private static final long A_DAY_IN_SEC = 86400L;

    /**
     * Key under which confirmAccount stores the caller's callback in CallbackManager once a
     * confirmed session has been saved.
     */
    public static final String CONFIRM_TAG = "Confirm";

    private static final Logger LOGGER = LoggerFactory.getLogger(AfterSaleAuthApi.class.getSimpleName());
    /**
     * Key under which loginWithMagicLink stores the caller's callback in CallbackManager after a
     * successful magic-link login.
     */
    public static final String MAGIC_LINK_TAG = "MagicLink";
    /**
     * Cookie name paired with the session's level2Token in getAuthenticationCookies.
     */
    private static final String COOKIE_NAME_DSS2 = "dss2";
    /**
     * Cookie name paired with the session's level1Token in getAuthenticationCookies.
     */
    private static final String COOKIE_NAME_DSS = "dss";
    /**
     * Set once by init and never replaced; get throws until it is set.
     */
    private static AfterSaleAuthApi INSTANCE;
    private final AppConfig appConfig;
    /**
     * Parsed remote switches; the defaults from createDefaultConfig when the JSON passed to init
     * cannot be read.
     */
    private final AuthRemoteConfig authRemoteConfig;

    /**
     * Epoch milliseconds of the last successful token refresh in this process. It starts at 0, so
     * the first TTL check in silentLogin sees an elapsed time of roughly the whole epoch and does
     * not skip the refresh on TTL grounds.
     */
    private Long lastRefreshToken = 0L;

    /**
     * Holds the Google manager only while a Google logout is in flight, so it stays referenced
     * until its callback runs; each callback path sets it back to null. A second logout started
     * before the first finishes replaces it.
     */
    private AfterSaleAuthApiGoogleManager afterSaleAuthApiGoogleManager;

    // ***********************
    // ****** INIT API *******
    // ***********************

    /**
     * Inits AfterSaleAuthApi and it's dependencies.
     *
     * @param app            Application
     * @param appConfig      App configuration
     * @param authJsonConfig Auth remote config as json; defaults are used if it can't be read
     */
    public static void init(final Application app, final AppConfig appConfig, String authJsonConfig) {
        // Only the first call does anything; later calls are ignored, including their appConfig
        // and JSON, so the first configuration stays in force for the life of the process.
        if (INSTANCE == null) {
            // inits new relic
            NewRelicNotifier.init(appConfig.getBreadcrumbTracker());

            // inits auth remote config
            AuthRemoteConfig authRemoteConfig = AuthRemoteConfig.createDefaultConfig();
            // Any exception while parsing, such as malformed JSON, is only reported, and the
            // defaults created above stay in use.
            try {
                authRemoteConfig = ObjectMapperFactory.get().readValue(authJsonConfig, AuthRemoteConfig.class);
            } catch (Exception ex) {
                String message = "Can't read json auth config from remote config US_AND_ATH_CONFIG. Exception message: " + ex.getMessage();
                NewRelicNotifier.get().trackBreadcrumb(LOGGER, message);
            }
            // The constructor runs the rest of the setup, so the instance is published only after
            // those steps finish.
            INSTANCE = new AfterSaleAuthApi(app, appConfig, authRemoteConfig);
        }
    }

    /**
     * Gets AfterSaleAuthApi instance
     */
    public static AfterSaleAuthApi get() {
        // Calling get before init throws NotInitializedException instead of returning null.
        if (INSTANCE == null) {
            throw new NotInitializedException("You must init AfterSaleAuthApi before");
        }
        return INSTANCE;
    }

    /**
     * Lets callers check for init without catching the exception get throws.
     */
    public static boolean isInitialized() {
        return INSTANCE != null;
    }

    private AfterSaleAuthApi(final Application app, final AppConfig appConfig, final AuthRemoteConfig authRemoteConfig) {
        this.appConfig = appConfig;
        // Registers tracking for every activity of the app, not only the screens opened by this
        // class.
        app.registerActivityLifecycleCallbacks(new TrackingActivityLifecycleCallbacks());
        // NewRelicNotifier was initialised in init; this only switches it on or off according to
        // the remote flag.
        NewRelicNotifier.get().setEnabled(authRemoteConfig.enableNewRelic);
        LoginHomeFacebookManager.init();
        LoginConnector.init(app, authRemoteConfig.enableRetries);
        // PrefUtils is given the application before UserSessionApi loads the session on the next
        // line, so that order is kept.
        PrefUtils.get().init(app);
        // Loads the stored session into memory; the getters below read only that in-memory
        // session.
        UserSessionApi.get().retrieveToMemory();
        this.authRemoteConfig = authRemoteConfig;
    }

    // *******************
    // ****** GETS *******
    // *******************

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    AuthRemoteConfig getAuthRemoteConfig() {
        return authRemoteConfig;
    }

    @Override
    public BasicUserSessionApi getUserSessionApi() {
        return UserSessionApi.get();
    }

    @Override
    public Boolean isUserLoggedIn() {
        // Logged in means only that a session object exists; token age and validity are not
        // checked here.
        return UserSessionApi.get().getUserSession() != null;
    }

    @Override
    public String getAccessToken() {
        UserSession session = UserSessionApi.get().getUserSession();
        // Null when there is no session; a session can also hold a null token.
        return session != null ? session.accessToken : null;
    }

    @Override
    public List<AccessCookie> getAuthenticationCookies() {
        UserSession session = UserSessionApi.get().getUserSession();
        // Returns null, not an empty list, when nobody is logged in, so callers must check for
        // null.
        if (session == null) {
            return null;
        }

        // Always exactly two cookies in this order: dss with level1Token, then dss2 with
        // level2Token. Token values are passed as stored, even if null.
        List<AccessCookie> cookies = new ArrayList<>();
        cookies.add(new AccessCookie(COOKIE_NAME_DSS, session.level1Token));
        cookies.add(new AccessCookie(COOKIE_NAME_DSS2, session.level2Token));

        return cookies;
    }

    @Override
    public User getUserLogged() {
        UserSession userSession = UserSessionApi.get().getUserSession();
        return userSession == null ? null : userSession.user;
    }

    @Override
    public LoggedLevel getUserLoggedLevel() {
        // Only two levels are ever reported: LEVEL2 whenever a session exists, otherwise LEVEL0.
        return isUserLoggedIn() ? LoggedLevel.LEVEL2 : LoggedLevel.LEVEL0;
    }

    @Override
    public Date getAccessTokenCreationDate() {
        UserSession session = UserSessionApi.get().getUserSession();
        return session != null ? session.accessTokenCreationDate : null;
    }

    // *********************
    // ****** METHODS ******
    // *********************

    @Override
    public void startLoginActivity(Context context, FlowState flowState, BasicAuthCallback<UserSession> callback, String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Starting LoginActivity with flow %s from caller %s", flowState.toString(), callerId);

        // The callback is registered under the LoginHomeActivity tag before any branch, so it is
        // stored even when the silent-login path is taken below.
        CallbackManager.get().setCallback(LoginHomeActivity.TAG, callback);

        if (isUserLoggedIn()) {
            // With a session present and the switch on, the silent-login screen is shown instead
            // of the login home. With the switch off, the login home opens anyway.
            if (authRemoteConfig.enableSilentLoginActivity) {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "User is already logged in. Starting SilentLoginActivity");
                startSilentLoginActivity(context, flowState, callerId, callback);
                return;
            } else {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "User is already logged in. Showing startLoginActivity");
            }
        }

        GoogleTracker.get().sendEvent("account-login-component", "Open-Referer",
                flowState.trackingSource == null || flowState.trackingSource.isEmpty() ? "default" : flowState.trackingSource);
        Intent intent = new Intent(context, LoginHomeActivity.class);
        intent.putExtra("LoginHomeActivity.FLOW_STATE", flowState);
        intent.putExtra("LoginHomeActivity.CALLER", callerId);
        if (!flowState.isClosable) {
            // Non-closable flows replace any flags with CLEAR_TOP and CLEAR_TASK. Because setFlags
            // overwrites, NEW_TASK must be added after it with addFlags.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // NEW_TASK lets a non-Activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startSilentLoginActivity(Context context, FlowState flowState, String callerId, BasicAuthCallback<UserSession> callback) {
        // The silent screen is given the callback only when one is passed. The for-result path
        // passes null, so nothing is registered under the silent tag there.
        if (callback != null) {
            CallbackManager.get().setCallback(SilentLoginActivity.TAG, callback);
        }
        Intent intent = new Intent(context, SilentLoginActivity.class);
        intent.putExtra("SilentLoginActivity.FLOW_STATE", flowState);
        intent.putExtra("SilentLoginActivity.CALLER", callerId);
        // Launched in a new task so any Context can start it; no result is returned to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @Deprecated
    public void startLoginActivityForResult(Activity activity, FlowState flowState, BasicAuthCallback<UserSession> callback, String callerId) {
        // Stores the callback under the login home tag, then follows the same path as the
        // non-deprecated overload.
        CallbackManager.get().setCallback(LoginHomeActivity.TAG, callback);
        startLoginActivityForResult(activity, flowState, callerId);
    }

    @Override
    public void startLoginActivityForResult(Activity activity, FlowState flowState, String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Starting LoginActivity FOR RESULT with flow %s from caller %s", flowState.toString(), callerId);

        if (isUserLoggedIn()) {
            // Same silent-login switch as startLoginActivity, but without a callback to pass on.
            if (authRemoteConfig.enableSilentLoginActivity) {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "User is already logged in. Starting SilentLoginActivity");
                startSilentLoginActivity(activity, flowState, callerId, null);
                return;
            } else {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "User is already logged in. Showing startLoginActivity");
            }
        }

        GoogleTracker.get().sendEvent("account-login-component", "Open-Referer",
                flowState.trackingSource == null || flowState.trackingSource.isEmpty() ? "default" : flowState.trackingSource);
        Intent intent = new Intent(activity, LoginHomeActivity.class);
        intent.putExtra("LoginHomeActivity.FLOW_STATE", flowState);
        intent.putExtra("LoginHomeActivity.CALLER", callerId);
        if (!flowState.isClosable) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Unlike startLoginActivity, NEW_TASK is not added, so the caller's Activity can receive
        // the outcome in onActivityResult for LOGIN_REQUEST_CODE.
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    @Override
    public void loginWithMagicLink(final Activity activity, final String magicLink, final BasicAuthCallback<UserSession> magicLinkCallback, final String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Starting login with magic link");
        // When the switch is on and a session exists, the magic link is not sent to the server at
        // all; the current session is refreshed instead.
        if (authRemoteConfig.enableSilentLoginOnValidateMagicLink && isUserLoggedIn()) {
            NewRelicNotifier.get().trackBreadcrumb(this, callerId, "There is a logged in user. Performing silent login");
            // silentLogin blocks on a network call, so it runs on the executor, and the callback
            // is then invoked on that background thread.
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    UserSession userSession = AuthApi.get().silentLogin(callerId);
                    // silentLogin returns null when there is no session, the refresh fails, or the
                    // server rejects it.
                    if (userSession == null) {
                        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Can't perform silent login when validate magic link. ");
                        magicLinkCallback.onFailure(new LoginException("An error occurred with magic link (silent login)"));
                    } else {
                        magicLinkCallback.onSuccess(userSession);
                    }
                }
            });

            return;
        }

        LoginConnector.loginWithMagicLink(magicLink, callerId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A response counts as a login only if it is a success status with both level
                // tokens and a user present. Any other response, even a 2xx one, goes to the
                // expired-link branch.
                if (response.isSuccessful() && response.body().level1Token != null && response.body().level2Token != null && response.body().user != null) {
                    NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Login with magic link was success!");

                    // The callback is not invoked here; it is stored under MAGIC_LINK_TAG in
                    // CallbackManager.
                    CallbackManager.get().setCallback(MAGIC_LINK_TAG, magicLinkCallback);

                    final UserSession userSession = new UserSession(response.body().level1Token, response.body().level2Token, response.body().accessToken,
                            response.body().refreshToken, response.body().deviceId, response.body().user, response.body().redirectUrl, response.body().accessTokenCreationDate);

                    // Sessions created from a magic link are always marked DESPEGAR, which later
                    // selects the plain logout branch.
                    userSession.user.setAccountType(AccountType.DESPEGAR);
                    userSession.caller = "magic-link";
                    // FinishFlowActivity is started only after the asynchronous save reports
                    // completion, so the session is stored before that screen opens.
                    UserSessionApi.get().saveUserSessionAsync(userSession, new PrefUtils.OnSaveListener() {
                        @Override
                        public void onSaveFinished() {
                            GoogleTracker.get().sendEvent("account-account", "Feedback", "MLink");
                            Intent intent = new Intent(activity, FinishFlowActivity.class);
                            intent.putExtra("FinishFlowActivity.USER", userSession.user.name);
                            intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.MAGIC_LINK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("FinishFlowActivity.CALLER", callerId);
                            activity.startActivity(intent);
                        }
                    }, callerId);

                    // These tracking events are sent right after the save is queued, so they can
                    // fire before the save finishes.
                    GoogleTracker.get().sendEvent("account-account", "Login-Magiclink", "Success");
                    GoogleTracker.get().sendEvent("account-account", "Login-Success", "MLink");
                    FirebaseAuthTracker.sendLoginEvent("MLink");
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Login with magic link was not success :(. Maybe token is expired");
                    // The brand name is filled into the expired-link message.
                    String brandName = AuthApi.get().getAppConfig().getBrandConfig().getBrandName();
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(R.string.ath_toast_expired_magic_link, brandName),
                            Toast.LENGTH_LONG).show();
                    GoogleTracker.get().sendEvent("account-account", "Login-Magiclink", "Expired");
                    magicLinkCallback.onFailure(new LoginException("An error occurred with magic link"));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Login with magic link request was failure. Exception message is %s", t.getMessage());
                // A no-network error shows the connection title and message together; any other
                // error shows the default message and is logged. Both paths end with the same
                // LoginException.
                if (t instanceof NoNetworkException) {
                    GoogleTracker.get().sendEvent("account-login-component", "Login-Error", "LostConnection");
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(R.string.ath_alert_no_connection_title) + " " + activity.getResources().getString(R.string.ath_alert_no_connection_message),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(R.string.ath_alert_default_error_message),
                            Toast.LENGTH_LONG).show();

                    LOGGER.error("An error occurred whe login with magic link, message: " + t.getMessage());
                }
                magicLinkCallback.onFailure(new LoginException("An error occurred with magic link"));
            }
        });
    }

    @Override
    public void logout(final Context context, final BasicAuthCallback<Void> logoutCallback, final Boolean isUserAction, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Calling async logout from %s. Value isUserAction=%s", caller, isUserAction);

        // The whole logout runs on the executor, so the callback may be invoked on a background
        // thread or from a provider's completion listener.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserSession userSession = UserSessionApi.get().getUserSession();
                // No session already counts as logged out, so success is reported at once.
                if (userSession == null) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "User already is logged out.");
                    logoutCallback.onSuccess(null);
                } else if (userSession.user == null) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "User has session but no 'user' property, so, we will clean it'");
                    UserSessionApi.get().cleanUserSession(caller);
                    logoutCallback.onSuccess(null);
                } else {
                    try {
                        switch (userSession.user.getAccountType()) {
                            case FACEBOOK:
                                // The local session is cleared only once the Facebook logout
                                // completes, inside its listener.
                                LoginHomeFacebookManager.get().logout(new LoginHomeFacebookManager.LogoutListener() {
                                    @Override
                                    public void onLogoutCompleted() {
                                        GoogleTracker.get().sendEvent("account-account", "Logout", "Facebook");
                                        doLogout(logoutCallback, isUserAction, caller);
                                    }
                                }, caller);
                                break;
                            case GOOGLE:
                                // A new manager is built for each Google logout and kept in the
                                // field until one of its callbacks resets it.
                                afterSaleAuthApiGoogleManager = new AfterSaleAuthApiGoogleManager(context);
                                afterSaleAuthApiGoogleManager.logout(new AfterSaleAuthApiGoogleManager.LogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                        GoogleTracker.get().sendEvent("account-account", "Logout", "Google");
                                        doLogout(logoutCallback, isUserAction, caller);
                                        onFinish();
                                    }

                                    @Override
                                    public void onLogoutFailure() {
                                        // If the Google sign-out fails, the local session is left
                                        // in place and the caller gets the failure.
                                        logoutCallback.onFailure(new LoginException("An error occurred when making logout in google"));
                                        onFinish();
                                    }

                                    private void onFinish() {
                                        afterSaleAuthApiGoogleManager = null;
                                    }
                                });
                                break;
                            // Plain accounts need no provider sign-out, so the session is cleared
                            // at once.
                            case DESPEGAR:
                                GoogleTracker.get().sendEvent("account-account", "Logout", "Despegar");
                                doLogout(logoutCallback, isUserAction, caller);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        // An exception while dispatching by account type, for example when
                        // getAccountType throws, still clears the local session.
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to perform logout by account type. Lets try again (last change). Exception was " + ex.getMessage());
                        doLogout(logoutCallback, isUserAction, caller);
                    }
                }
            }
        });
    }

    @Override
    public Boolean logout(final Context context, final Boolean isUserAction, final String caller) {
        // Synchronous variant: provider sign-outs are started but not awaited, and the local
        // session is cleared before this returns.
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Calling sync logout from %s. Value isUserAction=%s", caller, isUserAction);

        // Returns true on every path: already logged out, session without user, and after
        // doLogout, which also always returns true.
        UserSession userSession = UserSessionApi.get().getUserSession();
        if (userSession == null) {
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "User already is logged out.");
            return true;
        } else if (userSession.user == null) {
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "User has session but no 'user' property, so, we will clean it'");
            UserSessionApi.get().cleanUserSession(caller);
            return true;
        } else {
            try {
                switch (userSession.user.getAccountType()) {
                    case FACEBOOK:
                        // The listener only tracks the event; clearing the session does not wait
                        // for Facebook.
                        LoginHomeFacebookManager.get().logout(new LoginHomeFacebookManager.LogoutListener() {
                            @Override
                            public void onLogoutCompleted() {
                                GoogleTracker.get().sendEvent("account-account", "Logout", "Facebook");
                            }
                        }, caller);
                        break;
                    case GOOGLE:
                        afterSaleAuthApiGoogleManager = new AfterSaleAuthApiGoogleManager(context);
                        // Both callbacks only release the manager; a Google failure does not stop
                        // the local logout below.
                        afterSaleAuthApiGoogleManager.logout(new AfterSaleAuthApiGoogleManager.LogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                GoogleTracker.get().sendEvent("account-account", "Logout", "Google");
                                afterSaleAuthApiGoogleManager = null;
                            }

                            @Override
                            public void onLogoutFailure() {
                                afterSaleAuthApiGoogleManager = null;
                            }
                        });
                        break;
                    case DESPEGAR:
                        GoogleTracker.get().sendEvent("account-account", "Logout", "Despegar");
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                // Errors here are only reported; the local logout below still runs.
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to perform logout by account type. Lets try again (last change). Exception was " + ex.getMessage());
            }

            return doLogout(isUserAction, caller);
        }
    }

    @Override
    public void confirmAccount(final Context context, String token, final BasicAuthCallback<UserSession> callback, final String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Calling confirm account.");
        // With this switch on, a logged-in user cannot confirm another account, and the failure is
        // reported without any network call.
        if (authRemoteConfig.disableConfirmAccountLoggedIn && isUserLoggedIn()) {
            NewRelicNotifier.get().trackBreadcrumb(this, callerId, "There is a logged in user, so we can't confirm a new account.");
            callback.onFailure(new ConfirmAccountException());
            return;
        }

        Call<LoginResponse> calls = LoginConnector.confirmAccount(token, callerId);
        calls.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Account confirmation was success!");
                    GoogleTracker.get().sendEvent("account-account", "SignUp-Confirmed", "Despegar");

                    // The session is built from the body before its fields are checked, so the
                    // branches below decide whether it is saved.
                    final UserSession userSession = new UserSession(response.body().level1Token, response.body().level2Token, response.body().accessToken,
                            response.body().refreshToken, response.body().deviceId, response.body().user, response.body().redirectUrl, response.body().accessTokenCreationDate);
                    userSession.caller = "confirm-account";
                    // Only a complete session (both level tokens and a user) is saved and leads to
                    // FinishFlowActivity. The callback is then stored under CONFIRM_TAG rather
                    // than invoked.
                    if (userSession.level1Token != null && userSession.level2Token != null && userSession.user != null) {
                        CallbackManager.get().setCallback(CONFIRM_TAG, callback);

                        userSession.user.setAccountType(AccountType.DESPEGAR);
                        UserSessionApi.get().saveUserSessionAsync(userSession, new PrefUtils.OnSaveListener() {
                            @Override
                            public void onSaveFinished() {
                                Intent intent = new Intent(context, FinishFlowActivity.class);
                                intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.CONFIRM_AND_LOGIN);
                                intent.putExtra("FinishFlowActivity.USER", userSession.user.name);
                                intent.putExtra("FinishFlowActivity.CALLER", callerId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, callerId);
                    } else {
                        // An incomplete session is handed straight to the callback as a success,
                        // without being saved or marked DESPEGAR.
                        callback.onSuccess(userSession);
                    }

                } else {
                    LOGGER.error("An error has occurred when trying to confirm account");
                    NewRelicNotifier.get().trackBreadcrumb(this, callerId, "error occurred trying to confirm account.");
                    // A non-success status becomes a ConfirmAccountException, while a transport
                    // failure below passes the original Throwable through.
                    callback.onFailure(new ConfirmAccountException());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                LOGGER.error("An error has occurred when trying to confirm account. Exception was {}", t);
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Confirm account failure! exception message is %s", t.getMessage());
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void startChangePasswordWithToken(Context context, String token, BasicAuthCallback<Void> callback, String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Calling start change password with token.");
        // With a null callback, any callback left under this tag by an earlier call is removed, so
        // a stale one is never found for this flow.
        if (callback != null) {
            CallbackManager.get().setCallback(ChangePasswordFlowActivity.TAG, callback);
        } else {
            CallbackManager.get().deleteCallback(ChangePasswordFlowActivity.TAG);
        }

        GoogleTracker.get().sendEvent("account-account", "RecoverPass", "Open");
        Intent intent = new Intent(context, ChangePasswordFlowActivity.class);
        intent.putExtra("ChangePasswordFlowActivity.CALLER", callerId);
        // The token extra is added only when present; without it the screen is opened with no
        // token.
        if (token != null) {
            intent.putExtra("ChangePasswordFlowActivity.TOKEN", token);
        }

        context.startActivity(intent);
    }

    @Override
    public void startChangePasswordActivity(Context context, String callerId) {
        // Passes a null callback, which also removes any callback registered by an earlier
        // change-password call.
        startChangePasswordWithToken(context, null, null, callerId);
    }

    @Override
    public void startSessionsActivity(Context context, String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Starting session activity");

        Intent intent = new Intent(context, SessionsActivity.class);
        intent.putExtra("SessionsActivity.CALLER", callerId);
        // NEW_TASK lets any Context, not only an Activity, open the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @Deprecated
    public synchronized UserSession silentLogin(Context context, String callerId) {
        // The context is not used; this only delegates.
        return silentLogin(callerId);
    }

    @Override
    public synchronized UserSession silentLogin(String callerId) {
        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Calling silentLogin. Caller is %s", callerId);
        UserSession userSession = UserSessionApi.get().getUserSession();
        if (userSession == null) {
            NewRelicNotifier.get().trackBreadcrumb(this, callerId, "User session is null, so we can't perform silent login. returning null!");
            return null;
        }

        // Token age check. Example: a token created 10 hours ago gives 36000 s ≤ 86400, so the
        // stored session is returned with no network call. At 25 hours, 90000 s > 86400, so it
        // goes on. Exactly 86400 still counts as fresh. A session with no creation date skips this
        // check.
        if (authRemoteConfig.enableAccessTokenLife && userSession.accessTokenCreationDate != null) {
            Date now = Calendar.getInstance().getTime();
            long diffInSec = (now.getTime() - userSession.accessTokenCreationDate.getTime()) / 1000;
            if (diffInSec <= A_DAY_IN_SEC) {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Avoid perform silent login because elapsed time is lower than access token life. Returning current userSession");
                return userSession;
            } else {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Access token expired. Creation date is " + userSession.accessTokenCreationDate + " and now is " + now);
            }
        }

        // TTL check against the last refresh in this process, with the TTL compared as seconds.
        // Example: refreshed 120 s ago with a TTL of 300, the session is returned unchanged; after
        // 300 s it goes on to the network.
        if (authRemoteConfig.enableRefreshTtl) {
            long diffInSec = (System.currentTimeMillis() - lastRefreshToken) / 1000;
            if (diffInSec < userSession.getTtl()) {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Avoid perform silent login because elapsed time is lower than ttl. Returning current userSession");
                return userSession;
            } else {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Ttl is expired because time expired.");
            }
        }

        // The refresh request carries the current tokens, the user id when there is a user, and
        // the creation date when it can be formatted; a date that fails to format is sent as null.
        LoginRequest body = new LoginRequest();
        body.setAccessToken(userSession.accessToken);
        body.setRefreshToken(userSession.refreshToken);
        if (userSession.user != null) {
            body.setUserId(userSession.user.id);
        }
        if (userSession.accessTokenCreationDate != null) {
            try {
                body.setAccessTokenCreationDate(
                        DateUtils.offsetDateTimeFormat(userSession.accessTokenCreationDate)
                );
            } catch (Exception ignore) {
                body.setAccessTokenCreationDate(null);
            }
        }
        try {
            // requireNonNull turns a missing earlier session into an exception, which is
            // swallowed, so the field is just left unset. The same applies to the next block.
            body.setLastTokenRefreshInfo(Objects.requireNonNull(UserSessionApi.get().getLastUserSession()).serialize());
        } catch (Exception ignore) { }
        try {
            body.setOldLastTokenRefreshInfo(Objects.requireNonNull(UserSessionApi.get().getOldLastUserSession()).serialize());
        } catch (Exception ignore) { }

        try {
            Call<TokenRefreshResponse> refreshTokenCall = LoginConnector.refreshToken(body, callerId);
            Response<TokenRefreshResponse> response = refreshTokenCall.execute();

            if (response.isSuccessful()) {

                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Silent login success!.");
                // On success the saved history shifts by one: the previous "last" session becomes
                // "old last", and the current session is saved as "last" before its fields are
                // overwritten below.
                UserSession lastSession = UserSessionApi.get().getLastUserSession();
                if (lastSession != null) {
                    UserSessionApi.get().saveOldLastUserSessionSync(lastSession, callerId);
                }
                UserSessionApi.get().saveLastUserSessionSync(userSession, callerId);

                // Marks the moment of this refresh for the TTL check above.
                lastRefreshToken = System.currentTimeMillis();
                userSession.accessToken = response.body().accessToken;
                userSession.level1Token = response.body().level1Token;
                userSession.level2Token = response.body().level2Token;
                userSession.refreshToken = response.body().refreshToken;
                userSession.date = new Date();
                userSession.caller = response.body().caller;
                userSession.setTtl(response.body().ttl);
                userSession.accessTokenCreationDate = response.body().accessTokenCreationDate;

                try {
                    // keep the account type of the current user on the refreshed user data
                    AccountType accountType = userSession.user.getAccountType();
                    userSession.user = response.body().user;
                    userSession.user.setAccountType(accountType);
                } catch (Exception e) {
                    LOGGER.warn("Can't map user data.");
                }

                // Saved synchronously so the refreshed tokens are stored before the session is
                // returned.
                UserSessionApi.get().saveUserSessionSync(userSession, callerId);

                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Returning refreshed user session");
                return userSession;
            } else if (response.code() == 400 && authRemoteConfig.enableSilentLoginBadRequestLogout) {
                NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Silent login response code was 400. We will perform a logout! :(");
                doLogout(false, callerId);
            }
        } catch (Exception ex) {
            LOGGER.error("An error has occurred", ex);
            NewRelicNotifier.get().trackBreadcrumb(this, callerId, "Something went wrong performing silent login. Exception message was %s. We will keep the user logged in!", ex.getMessage());
        }

        NewRelicNotifier.get().trackBreadcrumb(this, callerId, "We will return user session null value");
        return null;
    }

    /**
     * Both branches report success; the session is cleared only if one exists. A null callback is
     * allowed and simply skipped.
     */
    private void doLogout(BasicAuthCallback<Void> logoutCallback, Boolean isUserAction, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Performing async private logout with isUserAction value %s and caller is %s", isUserAction, caller);

        if (UserSessionApi.get().getUserSession() == null) {
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "But userSession is null, so we will return success in callback");
            if (logoutCallback != null) {
                logoutCallback.onSuccess(null);
            }
        } else {
            UserSessionApi.get().cleanUserSession(caller);

            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Logout request was success!");
            if (logoutCallback != null) {
                logoutCallback.onSuccess(null);
            }
        }
    }

    /**
     * Always returns true, whether or not there was a session to clear.
     */
    private Boolean doLogout(Boolean isUserAction, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Performing sync private logout with isUserAction value %s and caller is %s", isUserAction, caller);
        if (UserSessionApi.get().getUserSession() != null) {
            UserSessionApi.get().cleanUserSession(caller);

            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Sync App Logout was success!");
        }
        return true;
    }

    @Override
    public void generateTriviaJWT(String origin, BasicAuthCallback<String> basicAuthCallback) {
        // Delegates to TriviaManager; results go to the given callback.
        TriviaManager.get().generateTriviaJWT(origin, basicAuthCallback);
    }

    public boolean isFacebookLoginEnabled() {
        // Read from the remote config parsed at init, so it cannot change for the life of the
        // process; the next two getters follow the same rule.
        return authRemoteConfig.enableFacebookLogin;
    }

    public boolean isGoogleLoginEnabled() {
        return authRemoteConfig.enableGoogleLogin;
    }

    public OneLoyaltyTexts getOneLoyaltyTexts() {
        return authRemoteConfig.oneLoyaltyTexts;
    }
}
