/*
 * Runs Facebook login for the auth home screen through one shared instance, which init() creates
 * only once the Facebook SDK is initialized; until then get() returns null. login() stores the
 * listener and referrer. With no current access token, or an expired one, it starts the SDK login
 * flow asking for the email permission. The SDK reports back through callbackManager, which the
 * host must feed from onActivityResult, and ends in onSuccess, onCancel or onError. With a valid
 * token, and after onSuccess, a blocking Graph "me" request runs on ExecutorUtils to fetch the
 * user's id and email, and the outcome goes to LoginListener.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.network.response.FacebookUser;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.util.ExecutorUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginHomeFacebookManager implements FacebookCallback<LoginResult> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginHomeFacebookManager.class.getSimpleName());
    private static final String FIELDS_PARAMETERS_KEY = "fields";
    private static final String FIELDS_PARAMETERS_VALUE = "email";
    private static final List<String> PERMISSIONS = Arrays.asList("email");
    private static final LoginBehavior LOGIN_BEHAVIOR = LoginBehavior.NATIVE_WITH_FALLBACK;
    private static final String FACEBOOK_EMAIL = "email";
    private static final String FACEBOOK_ID = "id";
    /**
     * Set only by init() and never cleared, so the same callbackManager and stored listener serve
     * every later login.
     */
    private static LoginHomeFacebookManager INSTANCE;
    /**
     * Overwritten by each login() call and read later by onSuccess, so the latest call's referrer
     * is the one reported.
     */
    private String referrer;

    private DefaultAudience DEFAULT_AUDIENCE = DefaultAudience.FRIENDS;

    private CallbackManager callbackManager;
    private LoginManager loginManager;
    /**
     * Stays null until the first login(). After that, each call replaces it, so SDK callbacks
     * always go to the most recent listener.
     */
    private LoginListener loginListener;

    private LoginHomeFacebookManager() {
        this.loginManager = LoginManager.getInstance();
        this.callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Does nothing if the instance already exists or the SDK is not initialized yet. In the second
     * case get() keeps returning null, so call this after SDK initialization.
     */
    public static void init() {
        if (INSTANCE == null && FacebookSdk.isInitialized()) {
            INSTANCE = new LoginHomeFacebookManager();
            LOGGER.info("FB SDK is already initialized!");
        }
    }

    public static LoginHomeFacebookManager get() {
        if (INSTANCE == null) {
            // Only records a breadcrumb; null is still returned, so callers must handle it.
            NewRelicNotifier.get().trackBreadcrumb(INSTANCE, "Error occurred trying to get LoginHomeFacebookManager: ", "You must init LoginHomeFacebookManager before");
        }
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, LoginListener listener, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook connection onActivityResult");
        // This forwarding is what lets the flow started in login() reach onSuccess, onCancel or
        // onError, which use the listener and referrer stored by login().
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login(final Fragment fragment, final LoginListener listener, final String referrer) {
        this.loginListener = listener;
        this.referrer = referrer;

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing facebook connection login");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        LOGGER.debug("Facebook currentSession is open = {}", accessToken != null);
        // An existing but expired token is treated like no token and goes through the interactive
        // SDK flow.
        if (accessToken == null || accessToken.isExpired()) {

            LoginManager.getInstance().registerCallback(callbackManager, this);

            loginManager.setLoginBehavior(LOGIN_BEHAVIOR);
            loginManager.setDefaultAudience(DEFAULT_AUDIENCE);
            loginManager.logInWithReadPermissions(fragment, callbackManager, PERMISSIONS);
        } else {
            // The Graph request blocks, so it runs on the executor; the listener is therefore
            // called on that thread, not the caller's.
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FacebookUser facebookUser = getFacebookUser(referrer);
                    if (facebookUser == null) {
                        listener.onLoginFailed();
                    } else {
                        // Passes the token already held, since no new login took place.
                        listener.onLoginCompleted(accessToken, facebookUser, referrer);
                    }
                }
            });
        }
    }

    public void logout(LogoutListener listener, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing facebook connection logout");
        loginManager.logOut();
        // The listener is called synchronously, right after logOut() returns.
        listener.onLogoutCompleted();

    }

    public AccessToken getAccessToken(String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting access token");
        return AccessToken.getCurrentAccessToken();
    }

    public FacebookUser getFacebookUser(String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting faceboook User");
        // Uses whatever token is current, so this returns user data only after a login has set
        // one.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);

        Bundle parameters = new Bundle();
        // Only email is requested as a field; the code also reads id from the same response.
        parameters.putString(FIELDS_PARAMETERS_KEY, FIELDS_PARAMETERS_VALUE);

        request.setParameters(parameters);
        GraphResponse response = request.executeAndWait();

        // A Graph error is logged and tracked, then null is returned, and both callers turn null
        // into onLoginFailed.
        if (response.getError() != null) {
            LOGGER.error("An error has occurred while login with facebook.", response.getError().getException());
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.FACEBOOK, response.getError().getErrorMessage());
            return null;
        } else {
            JSONObject jsonObject = response.getJSONObject();
            if (jsonObject == null) {
                // A response with no error and no JSON body throws instead of returning null.
                // Inside the executor runnables this exception leaves run(), and the listener is
                // not called.
                throw new RuntimeException("Failed to get user from Facebook");
            } else {
                AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.FACEBOOK, null);
                FacebookUser user = new FacebookUser();
                // optString yields an empty string for a missing key, so a user without an email
                // gets "" rather than null.
                user.setId(jsonObject.optString(FACEBOOK_ID));
                user.setEmail(jsonObject.optString(FACEBOOK_EMAIL));
                return user;
            }
        }
    }

    public interface LoginListener {
        void onLoginCanceled();

        void onLoginFailed();

        void onLoginCompleted(AccessToken accessToken, FacebookUser user, String referrer);
    }

    public interface LogoutListener {
        void onLogoutCompleted();
    }

    @Override
    public void onCancel() {
        // loginListener is null before any login(), so callbacks in that state are dropped.
        if (loginListener != null) {
            loginListener.onLoginCanceled();
        }
    }

    @Override
    public void onError(FacebookException e) {
        if (loginListener != null) {
            loginListener.onLoginFailed();
        }
    }

    @Override
    public void onSuccess(final LoginResult result) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the executor thread. If there is no listener, the Graph request is
                // skipped entirely.
                if (loginListener != null) {
                    FacebookUser facebookUser = getFacebookUser(referrer);
                    if (facebookUser == null) {
                        loginListener.onLoginFailed();
                    } else {
                        loginListener.onLoginCompleted(result.getAccessToken(),
                                facebookUser,
                                referrer);
                    }
                }
            }
        });
    }

}
