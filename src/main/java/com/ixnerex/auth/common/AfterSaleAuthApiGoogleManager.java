/*
 * Signs the user out of Google Sign-In through a GoogleApiClient that this object builds and
 * connects on demand. A logout first stores the caller's callback and raises isDoingLogout; if the
 * client is not yet connected it connects, and the sign-out then runs from onConnected. Each
 * sign-out result, and each connection failure, goes to the stored LogoutCallback, after which the
 * client is disconnected. The callback field and the flag are state shared between the calling
 * thread and the client's connection callbacks.
 */
package com.ixnerex.auth.common;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public class AfterSaleAuthApiGoogleManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";

    public interface LogoutCallback {
        void onLogoutSuccess();
        void onLogoutFailure();
    }

    private LogoutCallback logoutCallback;

    private GoogleApiClient googleApiClient;

    private Boolean isDoingLogout;

    public AfterSaleAuthApiGoogleManager(Context context) {
        // The options request email and profile plus explicit profile and userinfo scopes, so
        // sign-out acts on a client configured like the one used for Google login.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(
                        new Scope("profile"),
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope(SCOPE_USERINFO_EMAIL),
                        new Scope(SCOPE_USERINFO_PROFILE))
                .build();

        // Building does not connect; the client stays disconnected until connect() or logout()
        // runs.
        this.googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
    }

    public void connect() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    public void disconnect() {
        // Disconnecting only when connected avoids acting on a client that never connected.
        if (isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * The callback and flag must be set before connecting, because onConnected reads the flag to
     * decide whether to sign out.
     */
    public void logout (LogoutCallback callback) {
        logoutCallback = callback;
        isDoingLogout = true;
        if (!isConnected()) {
            connect(); // onConnected is called after successful connection, we'll do logout there.
        } else {
            doLogout();
        }
    }

    /**
     * Call only when the client is connected; signOut works through the connected client.
     */
    private void doLogout () {
        Auth.GoogleSignInApi.signOut(googleApiClient)
                .setResultCallback (new ResultCallback<Status> () {
                    @Override
                    public void onResult(Status status) {
                        // The flag is cleared before the callbacks run, so a reconnect triggered
                        // from inside a callback does not sign out again.
                        isDoingLogout = false;
                        if (status.isSuccess() && logoutCallback != null) {
                            logoutCallback.onLogoutSuccess();
                        } else if (logoutCallback != null){
                            logoutCallback.onLogoutFailure();
                        }
                        // Each sign-out result ends with a disconnect, so the next logout goes
                        // through connect() and onConnected again.
                        disconnect();
                    }
                });
    }

    private boolean isConnected () {
        return (googleApiClient != null && googleApiClient.isConnected());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Boolean.TRUE.equals handles the flag still being null when no logout has ever been
        // requested, so a plain connect() does nothing here.
        if (Boolean.TRUE.equals(isDoingLogout)) {
            doLogout();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Do nothing.
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // isDoingLogout is not reset on this path, so a later successful connect() still runs the
        // pending sign-out; logoutCallback is also kept, so later failures reach the last callback
        // given.
        if (logoutCallback != null) {
            logoutCallback.onLogoutFailure();
        }
        disconnect();
    }
}
