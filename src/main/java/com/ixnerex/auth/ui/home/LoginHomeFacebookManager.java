/*
 * Wraps the Facebook SDK login as one shared instance: init creates it only once the SDK reports
 * itself initialized, and get returns it, or null before that. login either reuses a current,
 * unexpired access token or starts the SDK login for the email permission with this object
 * registered as the SDK callback. The host must pass activity results to onActivityResult so the
 * callback manager can call onSuccess, onCancel or onError. On both the token-reuse path and the
 * success path, a blocking Graph "me" request for id and email runs through ExecutorUtils. Its
 * outcome goes to the LoginListener saved by the latest login call.
 */
package com.ixnerex.auth.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnerex.auth.network.response.FacebookUser;
import com.ixnerex.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.auth.tracking.LoginOption;
import com.ixnerex.auth.tracking.LoginResponseStatus;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.util.ExecutorUtils;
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

    private static final Logger LOGGER = LoggerFactory.getLogger(com.ixnerex.auth.ui.home.LoginHomeFacebookManager.class.getSimpleName());
    /**
     * Only the email read permission is requested, matching the single field that getFacebookUser
     * asks the Graph API for.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("email");
    private static final String FIELDS_PARAMETERS_KEY = "fields";
    private static final String FIELDS_PARAMETERS_VALUE = "email";
    private static final String FACEBOOK_EMAIL = "email";
    private static final String FACEBOOK_ID = "id";
    private static final LoginBehavior LOGIN_BEHAVIOR = LoginBehavior.NATIVE_WITH_FALLBACK;
    /**
     * Stays null until init runs after SDK setup, so get can hand back null.
     */
    private static com.ixnerex.auth.ui.home.LoginHomeFacebookManager INSTANCE;

    /**
     * Both this and loginListener are overwritten by each login call and read later by the SDK
     * callbacks, so a newer login takes over the result of any earlier pending one.
     */
    private String caller;
    private LoginListener loginListener;

    private DefaultAudience DEFAULT_AUDIENCE = DefaultAudience.FRIENDS;
    private LoginManager loginManager = LoginManager.getInstance();
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    private LoginHomeFacebookManager() {
    }

    public static void init() {
        // Does nothing when an instance already exists or the SDK is not yet initialized, so it
        // must be called again after SDK setup for get to return non-null.
        if (INSTANCE == null && FacebookSdk.isInitialized()) {
            INSTANCE = new com.ixnerex.auth.ui.home.LoginHomeFacebookManager();
            LOGGER.info("FB SDK is already initialized!");
        }
    }

    public static com.ixnerex.auth.ui.home.LoginHomeFacebookManager get() {
        if (INSTANCE == null) {
            // Only a breadcrumb is recorded; the caller still receives null.
            NewRelicNotifier.get().trackBreadcrumb(INSTANCE, "Error occurred trying to get LoginHomeFacebookManager: ", "You must init LoginHomeFacebookManager before");
        }
        return INSTANCE;
    }

    /**
     * The listener and caller arguments are not stored; results reach the listener saved by the
     * latest login call. Without this forwarding the SDK callbacks below never run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, LoginListener loginListener, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Facebook connection onActivityResult");

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static interface LoginListener {

        void onLoginCompleted(AccessToken accessToken, FacebookUser facebookUser, String caller);

        void onLoginFailed();

        void onLoginCanceled();
    }

    public void login(Fragment fragment, LoginListener listener, String caller) {
        this.loginListener = listener;
        this.caller = caller;

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Performing facebook connection login");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Facebook currentSession is open = {}", accessToken != null);
        }
        // A still-valid token skips the SDK login screen, and only the profile is fetched.
        if (accessToken != null && !accessToken.isExpired()) {
            // getFacebookUser blocks on a network call, so it is handed to ExecutorUtils instead
            // of running inline; the listener is invoked from whatever thread runs the task.
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FacebookUser facebookUser = getFacebookUser(caller);
                    if (facebookUser == null) {
                        listener.onLoginFailed();
                    } else {
                        listener.onLoginCompleted(accessToken, facebookUser, caller);
                    }
                }

            });
        } else {
            // The callback must be registered before logInWithReadPermissions so the result routed
            // through onActivityResult reaches onSuccess, onCancel or onError.
            LoginManager.getInstance().registerCallback(callbackManager, this);
            loginManager.setLoginBehavior(LOGIN_BEHAVIOR);
            loginManager.setDefaultAudience(DEFAULT_AUDIENCE);
            loginManager.logInWithReadPermissions(fragment, callbackManager, PERMISSIONS);
        }
    }

    public void logout(LogoutListener listener, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Performing facebook connection logout");
        loginManager.logOut();
        // onLogoutCompleted is called right after logOut returns, with no result checked.
        listener.onLogoutCompleted();
    }

    public AccessToken getAccessToken(String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Getting access token");
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Uses the current access token and blocks on executeAndWait. It returns null after tracking a
     * Graph error, and throws RuntimeException when the response has no JSON body. Success is
     * tracked before the user is built.
     */
    public FacebookUser getFacebookUser(String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Getting faceboook User");

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);
        Bundle parameters = new Bundle();
        parameters.putString(FIELDS_PARAMETERS_KEY, FIELDS_PARAMETERS_VALUE);
        request.setParameters(parameters);

        GraphResponse response = GraphRequest.executeAndWait(request);

        if (response.getError() != null) {
            LOGGER.error("An error has occurred while login with facebook.", response.getError().getException());
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.FACEBOOK, response.getError().getErrorMessage());
            return null;
        }

        JSONObject meObject = response.getJSONObject();

        if (meObject == null) {
            throw new RuntimeException("Failed to get user from Facebook");
        }
        AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.FACEBOOK, null);
        FacebookUser facebookUser = new FacebookUser();
        // optString gives an empty string rather than null when the response lacks the field.
        facebookUser.setId(meObject.optString(FACEBOOK_ID));
        facebookUser.setEmail(meObject.optString(FACEBOOK_EMAIL));

        return facebookUser;
    }

    public interface LogoutListener {
        void onLogoutCompleted();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // With no login call made yet the listener is null and the result is dropped.
                if (loginListener != null) {
                    // The presence check and the user handed to the listener come from two
                    // separate Graph requests.
                    if (getFacebookUser(caller) == null) {
                        loginListener.onLoginFailed();
                    } else {
                        loginListener.onLoginCompleted(loginResult.getAccessToken(), getFacebookUser(caller), caller);
                    }
                }
            }

        });

    }

    @Override
    public void onCancel() {
        // Cancel and error only pass through to the listener; neither is tracked here.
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

}
