/*
 * When remote config enables it, this code shows Google One Tap sign-in, turns the returned Google
 * ID token into a backend login request, and hands the resulting session to the hosting activity.
 * showOneTap builds the client and request and launches the picker. The activity must forward its
 * activity result to onActivityResultOneTap, which enqueues the login call. The callback from
 * onLoginFinished saves the session or reports failure. The client, listener and progress dialog
 * are instance fields set during showOneTap, so that call has to come before result handling or
 * sign-out.
 */
package com.ixnerex.whitelabel.auth.ui.onetap;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.WLLoginContextsManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleOneTapLoginManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("GoogleOneTapLoginManager");

    /**
     * Passed to startIntentSenderForResult; onActivityResultOneTap handles only results whose
     * request code equals this value.
     */
    private static final int REQ_ONE_TAP = 123;

    /**
     * Created in setupOneTapClient; onActivityResultOneTap and oneTapSignOut dereference it, so
     * showOneTap must have run with one-tap enabled beforehand.
     */
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;
    /**
     * The activity given to showOneTap, cast; the login callback reports success or failure to it.
     */
    private NetworkLoginListener listener;
    /**
     * Built on the first showLoading and reused afterwards, so it stays null until loading has
     * been shown once.
     */
    private ProgressDialog progressDialog;
    /**
     * Tag sent with every breadcrumb and with the session save.
     */
    private final String referrer = "GoogleOneTapLoginManager.java";

    private static GoogleOneTapLoginManager INSTANCE;

    /**
     * Does nothing while one-tap is disabled. Setup runs first because showOneTapLogin reads the
     * client and request it creates.
     */
    public void showOneTap(final Activity activity) {
        if (WLLoginContextsManager.INSTANCE.isOneTapLoginEnabled()) {
            setupOneTapClient(activity);
            showOneTapLogin(activity);
        }
    }

    /**
     * Posted to the UI thread because dialogs must be touched there. Outside taps are ignored so
     * the spinner stays up until a login callback dismisses it.
     */
    private void showLoading(final Activity activity) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Showing loading");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getApplicationContext().getString(R.string.ath_alert_facebooklogin_singin));
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
            }
        });
    }

    /**
     * Callers pass the progress dialog field, which may still be null if loading was never shown.
     */
    private void dismiss(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true only when an ID token was found and a login request enqueued; another request
     * code, a null token or an ApiException all give false.
     */
    public boolean onActivityResultOneTap(int requestCode, Intent data, Activity activity) {
        boolean response = false;
        switch (requestCode) {
            case REQ_ONE_TAP:
                try {
                    // Throws ApiException when the intent holds no usable credential, for example
                    // with status CANCELED when the user closed the picker.
                    SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();
                    if (idToken != null) {
                        // Shown before the asynchronous call; each path of the callback dismisses
                        // it.
                        showLoading(activity);
                        AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.GOOGLE_ONE_TAP, null);
                        LoginRequest request = new LoginRequest();
                        request.setCredential(idToken);
                        request.setType(AccountType.GOOGLE);
                        // The request runs in the background and its outcome arrives at the
                        // callback built by onLoginFinished.
                        LoginConnector.login(request, false, "GoogleOneTapLoginManager.java").enqueue(onLoginFinished());
                        response = true;
                    } else {
                        LOGGER.info("Received null TokenId from One Tap login");
                    }
                } catch (ApiException e) {
                    dismiss(progressDialog);
                    AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE_ONE_TAP, e.getMessage());
                    // The status code only picks the log and breadcrumb text; each branch leaves
                    // the result false.
                    switch (e.getStatusCode()) {
                        case CommonStatusCodes.NETWORK_ERROR:
                            LOGGER.info("One-tap encountered a network error.");
                            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "One Tap encountered a network error.");
                            break;
                        case CommonStatusCodes.CANCELED:
                            LOGGER.info("One-tap dialog was closed.");
                            LOGGER.info("Exception Message: " + e.getMessage() + ".");
                            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "One Tap dialog was closed. Exception Message: " + e.getMessage() + ".");
                            break;
                        default:
                            LOGGER.error("Couldn't get credential from result. (" + e.getLocalizedMessage() + ")");
                            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "One Tap couldn't get credential from result. (" + e.getLocalizedMessage() + ")");
                            break;
                    }
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap finished");
                }
                break;
        }
        return response;
    }

    public void oneTapSignOut() {
        oneTapClient.signOut();
    }

    /**
     * Throws ClassCastException if the activity does not implement NetworkLoginListener. Filtering
     * by authorized accounts limits the prompt to accounts already used with this app, and with
     * auto-select off the user must tap an account. The ID token is issued for the server client
     * id taken from the app config.
     */
    private void setupOneTapClient(Activity activity) {
        listener = (NetworkLoginListener)activity;
        LOGGER.info("Setting up Google One Tap login");
        oneTapClient = Identity.getSignInClient(activity);
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(AuthApi.get().getAppConfig().getOneTapOAuthClientId())
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                .setAutoSelectEnabled(false)
                .build();
    }

    private void showOneTapLogin(Activity activity) {
        LOGGER.info("Attempting to show One Tap login screen");
        // Listeners are scoped to the activity, so they are dropped when it stops. A failure, such
        // as no matching account, is only logged and the listener is not told.
        oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(activity, result -> {
                    LOGGER.info("One Tap login screen showed successfully");
                    try {
                        // The result returns through the activity's onActivityResult, which has to
                        // pass it to onActivityResultOneTap.
                        activity.startIntentSenderForResult(
                                result.getPendingIntent().getIntentSender(), REQ_ONE_TAP,
                                null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        LOGGER.error("Couldn't start One Tap UI: " + e.getLocalizedMessage());
                    }
                })
                .addOnFailureListener(activity, e -> LOGGER.error("One Tap login screen failed: " + e.getLocalizedMessage()));
    }

    /**
     * A new callback per request; it shares the listener and progress dialog fields.
     */
    private Callback<LoginResponse> onLoginFinished() {
        return new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> loginResponseResponse) {

                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap finished");

                if (loginResponseResponse.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap is success.");

                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.SUCCESS, LoginOption.GOOGLE_ONE_TAP, null);

                    // The session is built from fields of the response body.
                    UserSession userSession = new UserSession(loginResponseResponse.body().accessToken, loginResponseResponse.body().refreshToken,
                            loginResponseResponse.body().deviceId, loginResponseResponse.body().user, null, loginResponseResponse.body().accessTokenCreationDate);
                    userSession.user.setAccountType(AccountType.GOOGLE);

                    userSession.caller = loginResponseResponse.body().caller;

                    // Saved synchronously before the dialog closes and the listener runs, so the
                    // listener already sees a stored session.
                    UserSessionApi.get().saveUserSessionSync(userSession, referrer);
                    dismiss(progressDialog);
                    listener.onNetworkLoginSuccess(userSession);
                } else {
                    try {
                        // A non-2xx reply: the error body is read only for tracking, and any
                        // exception while reading it is caught. The listener is still notified,
                        // e.g. a 401 gives "Login with Google One Tap failed with status 401".
                        dismiss(progressDialog);
                        String errorBody = null;
                        errorBody = loginResponseResponse.errorBody().string();
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap returned Response Code" + loginResponseResponse.code() + ". Creating custom error message, errorBody=" + errorBody);
                        AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE_ONE_TAP, errorBody);
                    }  catch (Exception e) {
                        dismiss(progressDialog);
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message is: %s", e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                    listener.onNetworkFailure(new LoginException("Login with Google One Tap failed with status " + loginResponseResponse.code()));
                }
            }

            // Network or transport failures dismiss the spinner, record tracking and notify the
            // listener.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                dismiss(progressDialog);
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap failed. Exception message is %s", throwable.getMessage());
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE_ONE_TAP, throwable.getMessage());
                listener.onNetworkFailure(throwable);
            }
        };
    }
}
