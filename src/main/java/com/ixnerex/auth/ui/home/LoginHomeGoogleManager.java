/*
 * Runs Google Sign-In and Smart Lock credential retrieval through one GoogleApiClient, which the
 * constructor builds and auto-manages against the given activity. login starts the sign-in screen
 * under RQ_SIGN_IN. The host passes results to onActivityResult, which sends sign-in results to
 * handleSignInResult and Smart Lock picker results (RC_SAVE) to the RequestCredentialSmartLock
 * listener, and returns false for other request codes. A successful sign-in fetches an OAuth token
 * through ExecutorUtils before the account id and token are reported to LoginCallback.
 * connectRequestCredentialsSmartLock arms a one-shot flag, and onConnected consumes it to tell the
 * Smart Lock listener that the client is ready. Connection failures go to LoginCallback, with a
 * separate path when Play services needs an update.
 */
package com.ixnerex.auth.ui.home;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.auth.tracking.LoginOption;
import com.ixnerex.auth.tracking.LoginResponseStatus;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.util.ExecutorUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginHomeGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * These request codes must not collide with codes the host activity uses itself, or
     * onActivityResult would take its results.
     */
    private static final int RQ_SIGN_IN = 10000;
    private static final int RC_SAVE = 9876;


    private static final String SCOPE_AUTH_LOGIN = "oauth2:https://www.googleapis.com/auth/plus.login";
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    private final Logger LOGGER = LoggerFactory.getLogger(LoginHomeGoogleManager.class.getSimpleName());
    private LoginCallback loginCallback;
    private GoogleApiClient googleApiClient;
    private RequestCredentialSmartLock requestCredentialSmartLock;
    /**
     * Set by connectRequestCredentialsSmartLock and cleared by the next onConnected, so the
     * listener's onConnected fires at most once per arming.
     */
    private Boolean hasToRequestCredentials = false;
    private String caller;

    /**
     * Constructor
     *
     * @param caller The name of the activity that call this class, this is only for tracking.
     */
    public LoginHomeGoogleManager(AppCompatActivity activity, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Instantiating HomeGoogleManager");

        // Asks for email, profile and the same three scopes that getToken later requests a token
        // for.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.PROFILE), new Scope(SCOPE_AUTH_LOGIN), new Scope(SCOPE_USERINFO_EMAIL), new Scope(SCOPE_USERINFO_PROFILE))
                .build();

        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Auth.CREDENTIALS_API)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, 0, this)
                .build();

        this.caller = caller;
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Creating singin intent from caller %s", caller);
        // Replaced on every call; results from handleSignInResult and onConnectionFailed go to the
        // latest callback.
        this.loginCallback = loginCallback;
        Intent signinIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signinIntent, RQ_SIGN_IN);
    }

    /**
     * The listener is notified only on the next onConnected; arming after the client has already
     * connected waits for a later connection.
     */
    public void connectRequestCredentialsSmartLock(RequestCredentialSmartLock requestCredentialSmartLock) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Setting credentials smartlock callback");
        this.requestCredentialSmartLock = requestCredentialSmartLock;
        this.hasToRequestCredentials = true;
    }

    /**
     * Returns true for RQ_SIGN_IN and RC_SAVE and false for any other code, so the host can handle
     * its own codes. The caller argument here, not the field, goes to the breadcrumbs and the
     * login callback.
     */
    public Boolean onActivityResult(final Context context, int requestCode, int resultCode, Intent intent, final String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock on activity result");

        Boolean handled = true;
        if (requestCode == RQ_SIGN_IN) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // handleSignInResult alone notifies the callback, whatever the resultCode.
            handleSignInResult(result, context, caller);

        } else if (requestCode == RC_SAVE) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCredentialSmartLock != null) {
                    // On RESULT_OK the picker puts the chosen credential in the intent extras
                    // under Credential.EXTRA_KEY.
                    Credential credential = intent.getParcelableExtra(Credential.EXTRA_KEY);
                    requestCredentialSmartLock.onObtainedCredentials(credential);
                }
            } else {
                if (requestCredentialSmartLock != null) {
                    requestCredentialSmartLock.onFailure();
                }
            }
        } else {
            handled = false;
        }

        return handled;

    }

    private String getToken(Context context, Account account) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Getting goole token");

        String token = null;
        try {
            token = GoogleAuthUtil.getToken(context, account, String.format("%s %s %s", SCOPE_AUTH_LOGIN, SCOPE_USERINFO_EMAIL, SCOPE_USERINFO_PROFILE));
        } catch (IOException | GoogleAuthException e) {
            LOGGER.error(e.getMessage());

        }
        return token;
    }

    private void handleSignInResult(GoogleSignInResult result, final Context context, final String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Handling signIn result/");

        // The null check comes first so getStatus is never called on a null result; both cases are
        // tracked as errors with their own message.
        if (result == null || result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
            if (result != null) {
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.getStatus().getStatusMessage());
            } else {
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, "No result received from Google Sign In service");
            }
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
        } else if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            if (loginCallback != null) {
                loginCallback.onLoginCanceled();
            }

        } else if (result.isSuccess()) {

            // Success is tracked before the token fetch, so a later getToken failure still counts
            // as success here.
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.GOOGLE, null);

            // getToken blocks, so the account lookup and token fetch go through ExecutorUtils, and
            // the callback runs from that task's thread.
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    GoogleSignInAccount acct = result.getSignInAccount();

                    // With no account or no callback nothing is reported, not even a failure.
                    if (acct != null && loginCallback != null) {
                        loginCallback.onLoginCompleted(acct.getId(), getToken(context, acct.getAccount()), caller);
                    }

                }
            });

        } else {
            // Any other status that is neither failed, cancelled nor successful is reported as a
            // failure and tracked with its status message.
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.getStatus().getStatusMessage());
        }
    }


    /**
     * The result arrives asynchronously. A success hands over the credential, SIGN_IN_REQUIRED
     * calls onSignInRequired, and a status with a resolution opens the picker. Every other case,
     * including a failed picker launch, calls onFailure.
     */
    public void requestCredentials(final AppCompatActivity activity) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Requesting smartlock credentials");

        // The hint picker shows add-account and cancel buttons, and password logins are included
        // in the request.
        CredentialRequest mCredentialRequest = new CredentialRequest.Builder()

                .setCredentialHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowAddAccountButton(true)
                        .setShowCancelButton(true).build())
                .setPasswordLoginSupported(true)
                .build();

        Auth.CredentialsApi.request(googleApiClient, mCredentialRequest).setResultCallback(
                new ResultCallback<CredentialRequestResult>() {
                    @Override
                    public void onResult(CredentialRequestResult credentialRequestResult) {

                        Status status = credentialRequestResult.getStatus();

                        if (credentialRequestResult.getStatus().isSuccess()) {
                            if (requestCredentialSmartLock != null) {
                                Credential credential = credentialRequestResult.getCredential();
                                requestCredentialSmartLock.onObtainedCredentials(credential);
                            }
                        } else {
                            // SIGN_IN_REQUIRED is checked before hasResolution, so it is reported
                            // directly instead of opening a resolution.
                            if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                                if (requestCredentialSmartLock != null) {
                                    requestCredentialSmartLock.onSignInRequired();
                                }

                            } else if (status.hasResolution()) {
                                try {
                                    // The picker's outcome comes back through the host's
                                    // onActivityResult under RC_SAVE.
                                    status.startResolutionForResult(activity, RC_SAVE);
                                } catch (IntentSender.SendIntentException e) {
                                    if (requestCredentialSmartLock != null) {
                                        requestCredentialSmartLock.onFailure();
                                    }
                                }
                            } else {
                                if (requestCredentialSmartLock != null) {
                                    requestCredentialSmartLock.onFailure();
                                }
                            }
                        }

                    }
                });
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock Connected");
        // Automatic sign-in with a stored credential is switched off on every connection, so
        // credentials come only from an explicit requestCredentials call.
        Auth.CredentialsApi.disableAutoSignIn(googleApiClient);

        // Only the first connection after arming notifies the listener; later reconnects fall into
        // the breadcrumb branch.
        if (hasToRequestCredentials) {
            hasToRequestCredentials = false;
            if (requestCredentialSmartLock != null) {
                requestCredentialSmartLock.onConnected();
            }
        } else {
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Avoid show smartlock credentials because it was shown before");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspension only leaves a breadcrumb; neither listener is told.
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock connection suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock connection failed");

        // SERVICE_VERSION_UPDATE_REQUIRED maps to requiresUpdate and every other error to
        // onLoginFailed. Before login sets the callback, failures are only recorded as
        // breadcrumbs.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (loginCallback != null) {
                loginCallback.requiresUpdate();
            }
        } else {
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
        }
    }

    public interface LoginCallback {
        /**
         * id comes from the signed-in account, and idToken is null when getToken fails.
         */
        void onLoginCompleted(@Nullable String id, @Nullable String idToken, String caller);

        void onLoginFailed();

        void onLoginCanceled();

        void requiresUpdate();
    }

    public interface RequestCredentialSmartLock {
        /**
         * Called from onConnected once per arming by connectRequestCredentialsSmartLock.
         */
        void onConnected();

        void onSignInRequired();

        void onFailure();

        void onObtainedCredentials(Credential credential);
    }
}
