/*
 * Wraps the Google credentials API to save a username and password after login and report the
 * outcome to a SaveCredentialSmartLock listener. saveCredential stores the listener and starts the
 * save; a failed status that has a resolution shows a prompt through startResolutionForResult, and
 * the user's answer arrives later when the hosting activity forwards its results to
 * onActivityResult. Failed statuses without a resolution, a prompt that cannot be started, and
 * connection failures report false to the stored listener.
 */
package com.ixnerex.auth.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Registers itself for both connection callbacks and connection failures of its own client.
 */
public class LoginFlowGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the save prompt; the host activity's own request codes must differ, because
     * its results are offered here first.
     */
    private static final int RC_SAVE = 1;
    private GoogleApiClient googleApiClient;
    private SaveCredentialSmartLock saveCredentialSmartLock;
    /**
     * True while a save prompt is showing, so another failed save does not open a second one;
     * onActivityResult resets it for any request code.
     */
    private Boolean isResolvingSmartLock = false;
    private String caller;

    public LoginFlowGoogleManager(final AppCompatActivity activity, final String caller) {
        // enableAutoManage ties the client's connection to the activity's lifecycle and sends
        // unresolved connection failures to onConnectionFailed, using client id 0.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, 0, this)
                .build();
        this.caller = caller;
    }

    public void saveCredential(final Activity activity, final Credential credential, final SaveCredentialSmartLock saveCredentialSmartLock) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving credentials to google login");
        // Only the latest listener is kept; onActivityResult, resolution failures and
        // onConnectionFailed report to it.
        this.saveCredentialSmartLock = saveCredentialSmartLock;
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(final Status status) {
                if (status.isSuccess()) {
                    saveCredentialSmartLock.onSaveCredentialsFinish(true);
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Something went wrong saving credentials");
                    resolveSaveCredentialsResult(activity, status, RC_SAVE);
                }
            }
        });
    }

    /**
     * Returns true only for the save request code while a listener is set, reporting success
     * exactly when the prompt returned RESULT_OK.
     */
    public Boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onActivityResult");
        Boolean consumed = false;
        if (requestCode == RC_SAVE && this.saveCredentialSmartLock != null) {
            this.saveCredentialSmartLock.onSaveCredentialsFinish(resultCode == Activity.RESULT_OK);
            consumed = true;
        }
        this.isResolvingSmartLock = false;
        return consumed;
    }

    private void resolveSaveCredentialsResult(final Activity activity, final Status status, final int requestCode) {
        if (isResolvingSmartLock) {
            // Already resolving
            return;
        }

        // A status with a resolution means the user still has to decide what to do with the credential
        if (status.hasResolution()) {
            // Try to resolve the save request. This will prompt the user if the credential is new.
            try {
                status.startResolutionForResult(activity, requestCode);
                isResolvingSmartLock = true;
            } catch (IntentSender.SendIntentException e) {
                // Could not resolve the request
                if (this.saveCredentialSmartLock != null) {
                    this.saveCredentialSmartLock.onSaveCredentialsFinish(false);
                }
            }
        } else if (requestCode == RC_SAVE && this.saveCredentialSmartLock != null) {
            this.saveCredentialSmartLock.onSaveCredentialsFinish(false);
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onConnected");
    }

    @Override
    public void onConnectionSuspended(final int i) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onConnectionFailed");
        // Reports failure when a listener has been set, so a waiting login flow can move on.
        if (this.saveCredentialSmartLock != null) {
            this.saveCredentialSmartLock.onSaveCredentialsFinish(false);
        }
    }

    /**
     * Receives the save outcome; LoginFlowActivity proceeds to its finish screen whatever the
     * value.
     */
    public interface SaveCredentialSmartLock {
        void onSaveCredentialsFinish(Boolean success);
    }
}
