/*
 * Wraps a Google API client with the credentials API to save a login credential and report the
 * outcome to a single listener. The client is auto-managed by the given activity, so it connects
 * and disconnects with that activity's lifecycle. When a failed save offers a resolution, that
 * resolution is launched for a result under RC_SAVE, and the host must forward its
 * onActivityResult here so the listener learns the user's choice. A failure with no resolution, a
 * failed launch and a failed connection each report false directly.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class LoginFlowGoogleManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public interface SaveCredentialSmartLock {
        void onSaveCredentialsFinish(Boolean success);
    }

    private GoogleApiClient googleApiClient;
    private String referrer;
    private SaveCredentialSmartLock saveCredentialSmartLock;
    /**
     * True while a resolution screen is open; it blocks a second launch and is cleared by any
     * forwarded activity result.
     */
    private Boolean isResolvingSmartLock = false;
    private static final int RC_SAVE = 1;

    public LoginFlowGoogleManager(AppCompatActivity activity, String referrer) {
        // enableAutoManage ties the client to the activity, with client id 0 and this object as
        // the listener for unresolved connection failures.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, 0, this)
                .build();

        this.referrer = referrer;
    }

    public void saveCredential(final Activity activity, final Credential credential, final SaveCredentialSmartLock saveCredentialSmartLock) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Saving credentials to google login");
        // Stored so that later activity results and connection failures reach the same listener.
        this.saveCredentialSmartLock = saveCredentialSmartLock;
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(new ResultCallback<Status>() {

            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    saveCredentialSmartLock.onSaveCredentialsFinish(true);
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong saving credentials");
                    resolveSaveCredentialsResult(activity, status, RC_SAVE);
                }
            }
        });
    }


    /**
     * Returns true only for RC_SAVE with a listener set, reporting success when the resolution
     * came back RESULT_OK; the resolving flag is cleared for every request code.
     */
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onActivityResult");
        Boolean isHandledBySaveSmartLock = false;
        if (requestCode == RC_SAVE && saveCredentialSmartLock != null) {
            saveCredentialSmartLock.onSaveCredentialsFinish(resultCode == Activity.RESULT_OK);
            isHandledBySaveSmartLock = true;
        }
        isResolvingSmartLock = false;
        return isHandledBySaveSmartLock;
    }

    /**
     * Starts the resolution of a failed credential save, if the status offers one.
     */
    private void resolveSaveCredentialsResult(Activity activity, Status status, int requestCode) {
        if (isResolvingSmartLock) { // Already resolving, will notify in onActivityResult
            return;
        }
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
                // Set only after the launch succeeds, so a thrown SendIntentException leaves the
                // flag false and reports a failed save.
                isResolvingSmartLock = true;
            } catch (IntentSender.SendIntentException e) {
                if (saveCredentialSmartLock != null) {
                    saveCredentialSmartLock.onSaveCredentialsFinish(false);
                }
            }
        } else {
            // A failure with no resolution is reported as a failed save to the listener.
            if (requestCode == RC_SAVE && saveCredentialSmartLock != null) {
                saveCredentialSmartLock.onSaveCredentialsFinish(false);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onConnectionFailed");
        // Reports a failed save only once a save has set a listener; before that, a connection
        // failure is just logged.
        if (saveCredentialSmartLock != null) {
            saveCredentialSmartLock.onSaveCredentialsFinish(false);
        }
    }

}
