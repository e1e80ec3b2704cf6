/*
 * Signs the user out of their Google account through a GoogleApiClient built with the Google
 * sign-in API and email, profile and extra scopes. logout stores the callback and a pending flag,
 * then signs out at once if the client is connected or else starts a connection, and onConnected
 * runs the deferred sign-out. Every sign-out result, and any connection failure, is reported to
 * the stored LogoutCallback and followed by a disconnect, so each later logout must connect again.
 */
package com.ixnerex.whitelabel.auth.common;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public class AfterSaleAuthApiGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";

    /**
     * Holds the latest logout caller; a second logout before the first result arrives replaces it,
     * and the result handler reads this field, so only the newest callback hears the outcome.
     */
    private LogoutCallback logoutCallback;
    private Boolean isDoingLogout;
    private GoogleApiClient googleApiClient;

    public AfterSaleAuthApiGoogleManager(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("profile"),
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope(SCOPE_USERINFO_EMAIL),
                        new Scope(SCOPE_USERINFO_PROFILE))
                .build();

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();

    }

    public void connect() {
        if(googleApiClient != null){
            googleApiClient.connect();
        }
    }

    public void disconnect() {
        if (isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * When not connected the sign-out is deferred: GoogleApiClient.connect returns before the
     * connection exists, and onConnected picks up the pending flag.
     */
    public void logout(LogoutCallback callback) {
        this.logoutCallback = callback;
        this.isDoingLogout = true;

        if (isConnected()) {
            doLogout();
        } else {
            connect();
        }
    }

    private void doLogout() {
        // Signout from google account
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // Cleared before notifying, so a later connection does not repeat the
                        // sign-out.
                        isDoingLogout = false;

                        if (status.isSuccess() && logoutCallback != null) {
                            logoutCallback.onLogoutSuccess();
                        } else if(logoutCallback != null){
                            logoutCallback.onLogoutFailure();
                        }
                        // Runs after the callback in both outcomes, leaving the client
                        // disconnected until the next logout or connect call.
                        disconnect();
                    }
                });

    }

    private boolean isConnected() {
        return (googleApiClient != null && googleApiClient.isConnected());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // isDoingLogout is a Boolean that stays null until logout() runs, so a null value here
        // means no logout is pending.
        if (Boolean.TRUE.equals(isDoingLogout)) {
            doLogout();
        }
    }

    /**
     * Any connection failure reaches the stored callback as a logout failure, even when the
     * connection was not started by logout.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (logoutCallback != null) {
            logoutCallback.onLogoutFailure();
        }
        disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {
        //NOOP
    }

    public interface LogoutCallback {

        void onLogoutSuccess();

        void onLogoutFailure();
    }
}
