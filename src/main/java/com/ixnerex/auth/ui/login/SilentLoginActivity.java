/*
 * Tries to restore a session without showing a login form by calling AuthApi.silentLogin through
 * ExecutorUtils. With no session it logs out and opens the login home screen; with a session it
 * hands it to the callback registered under TAG in CallbackManager. Either way the activity then
 * closes with RESULT_OK, posted to the UI thread.
 */
package com.ixnerex.auth.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.common.CallbackManager;
import com.ixnerex.auth.common.FlowState;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.ui.home.LoginHomeActivity;
import com.ixnerex.auth.util.ExecutorUtils;

@ScreenName("SilentLogin")
public class SilentLoginActivity extends BaseAuthActivity {

    /**
     * Key under which the success callback has to be registered in CallbackManager for a restored
     * session to be delivered.
     */
    public static final String TAG = "SilentLoginActivity";
    public static final String FLOW_STATE_LABEL = "SilentLoginActivity.FLOW_STATE";
    public static final String CALLER = "SilentLoginActivity.CALLER";
    private FlowState flowState;
    private String caller;

    @Override
    protected void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.ath_activity_silent_login);
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Displaying SilentLoginActivity");

        Bundle extras = getIntent().getExtras();
        // Without extras the flow state defaults to DISMISS_AND_BACK, which later decides how the
        // login home screen is opened.
        this.flowState = extras != null ? (FlowState) extras.get(FLOW_STATE_LABEL) : FlowState.DISMISS_AND_BACK;
        this.caller = extras != null ? extras.getString(CALLER) : "unspecified";
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The string is a tag for this call site, separate from the caller extra.
                final UserSession userSession = AuthApi.get().silentLogin("SilentLoginActivity-onCreate");
                if (userSession == null) {
                    NewRelicNotifier.get().trackBreadcrumb(SilentLoginActivity.this, caller, "There is not user available. Performing logout");
                    AuthApi.get().logout(getApplicationContext(), Boolean.FALSE, caller);
                    startLoginHomeActivity(flowState, caller);
                } else {
                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    // With no registered callback the restored session is not passed anywhere, and
                    // the activity still finishes.
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }
                }
                // setResult and finish are posted to the UI thread; the result is RESULT_OK
                // whether or not a session was found.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    private void startLoginHomeActivity(final FlowState flowState, final String caller) {
        // Tracks the flow's source, or "default" when that source is null or empty.
        GoogleTracker.get().sendEvent("account-login-component",
                "Open-Referer",
                flowState.trackingSource != null && !flowState.trackingSource.isEmpty() ? flowState.trackingSource : "default");
        Intent openLoginActivityIntent = new Intent(getApplicationContext(), LoginHomeActivity.class);
        openLoginActivityIntent.putExtra("LoginHomeActivity.FLOW_STATE", flowState);
        openLoginActivityIntent.putExtra("LoginHomeActivity.CALLER", caller);
        // A non-closable flow clears the existing task, so login home becomes the only screen and
        // back cannot return past it; setFlags replaces earlier flags and the addFlags below keeps
        // NEW_TASK alongside them.
        if (!flowState.isClosable) {
            openLoginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Starting from the application context needs a new task
        openLoginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(openLoginActivityIntent);
    }

}
