/*
 * Runs Google Sign-In on a GoogleApiClient that is auto-managed by the activity given to the
 * constructor and asks for email, profile and several OAuth scopes. login() stores the callback
 * and starts the sign-in activity with request code RQ_SIGN_IN. The host must pass its activity
 * results to onActivityResult, which hands the result to handleSignInResult to map its status onto
 * the callback and the tracker. On success, a background task fetches an OAuth token for the
 * account through GoogleAuthUtil before calling onLoginCompleted. The connection callbacks turn
 * off credential auto sign-in and report connection failures, mapping a required service update to
 * requiresUpdate.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.util.ExecutorUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginHomeGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final Logger LOGGER = LoggerFactory.getLogger(LoginHomeGoogleManager.class.getSimpleName());

    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_AUTH_LOGIN = "oauth2:https://www.googleapis.com/auth/plus.login";

    /**
     * Matched in onActivityResult; the host's other request codes must differ from it, or their
     * results would be taken as sign-in results.
     */
    private static final int RQ_SIGN_IN = 10000;
    private static final int RC_SAVE = 9876;

    private String referrer;
    /**
     * Read and cleared only in onConnected; it starts false.
     */
    private Boolean hasToRequestCredentials = false;
    private LoginCallback loginCallback;
    private GoogleApiClient googleApiClient;

    public LoginHomeGoogleManager(AppCompatActivity activity, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Instantiating HomeGoogleManager");
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.PROFILE),
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope(SCOPE_USERINFO_EMAIL),
                        new Scope(SCOPE_USERINFO_PROFILE))
                .build();

        // enableAutoManage ties connect and disconnect to the activity's lifecycle. Because client
        // id 0 is used, the library rejects a second auto-managed client with that id on the same
        // activity, so build one manager per activity.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .addApi(Auth.CREDENTIALS_API)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, 0, this)
                .build();

        // This constructor referrer labels later breadcrumbs from getToken and the connection
        // callbacks, while onActivityResult and handleSignInResult use the referrer passed to
        // them.
        this.referrer = referrer;
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Creating singin intent from referrer %s", referrer);
        this.loginCallback = loginCallback;
        // The intent carries the sign-in options configured on googleApiClient in the constructor.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, RQ_SIGN_IN);
    }

    /**
     * Returns true only for the sign-in request code, so the caller can tell whether the result
     * was consumed. handleSignInResult alone notifies the callback, whatever the resultCode.
     */
    public Boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock on activity result");
        if (requestCode == RQ_SIGN_IN) {
            // A null data intent gives a null result, which handleSignInResult treats as a
            // failure.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result, context, referrer);
            return true;
        }
        return false;
    }

    /**
     * GoogleAuthUtil.getToken blocks on network I/O and refuses to run on the main thread, so it
     * is called only from the executor task. SCOPE_AUTH_LOGIN already carries the "oauth2:"
     * prefix, so the format yields "oauth2:<plus.login> <userinfo.email> <userinfo.profile>" with
     * space-separated scopes. On IOException or GoogleAuthException it returns null.
     */
    private String getToken(Context context, Account account) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting goole token");
        String token = null;
        try {
            token = GoogleAuthUtil.getToken(context, account, String.format("%s %s %s",
                    SCOPE_AUTH_LOGIN,
                    SCOPE_USERINFO_EMAIL,
                    SCOPE_USERINFO_PROFILE));
        } catch (IOException | GoogleAuthException e) {
            LOGGER.error(e.getMessage());
        }
        return token;
    }

    private void handleSignInResult(final GoogleSignInResult result, final Context context, final String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Handling signIn result/");
        // The checks run in order: a null or SIGN_IN_FAILED result, then SIGN_IN_CANCELLED, then
        // success, and finally any other status.
        if (result == null || result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {

            if (result != null){
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.getStatus().getStatusMessage());
            } else {
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, "No result received from Google Sign In service");
            }

            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
            return;

        } else if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {

            if (loginCallback != null) {
                loginCallback.onLoginCanceled();
            }
            return;

        } else if (result.isSuccess()) {

            // Success is tracked before the account and token are fetched, so it is recorded even
            // if the token request later fails.
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.GOOGLE, null);
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    // If the account is null, no callback method is invoked at all.
                    if (acct != null) {
                        if (loginCallback != null) {
                            // The token may be null when getToken fails, and this call arrives on
                            // the executor thread.
                            loginCallback.onLoginCompleted(acct.getId(), getToken(context, acct.getAccount()), referrer);
                        }
                    }
                }
            });
        } else {

            // Any other unsuccessful status ends here and is reported as a failure.
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.getStatus().getStatusMessage());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock Connected");
        /*
         * This is for just assuring that auto sign in is not enable
         */
        Auth.CredentialsApi.disableAutoSignIn(googleApiClient);
        /*
         * onConnected() may be called more than once, so hasToRequestCredentials avoids showing the credentials again
         */
        if (hasToRequestCredentials) {
            // The flag is cleared so that a later onConnected call takes the other branch.
            hasToRequestCredentials = false;
        } else {
            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Avoid show smartlock credentials because it was shown before");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock connection suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock connection failed");
        // A required update of the Google Play services is sent to requiresUpdate; every other
        // error code is reported as a login failure. Before login() stores a callback, both are
        // dropped.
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

    /**
     * Methods are called on the main thread, except onLoginCompleted, which arrives from the
     * executor task, possibly with a null token.
     */
    public interface LoginCallback {
        void onLoginCompleted(String userId, String token, String referrer);

        void onLoginFailed();

        void requiresUpdate();

        void onLoginCanceled();
    }
}
