/*
 * Entry screen for sign-in. It hosts the main login fragment in the container, plus two fragments
 * without views for Google and Facebook sign-in, and routes the fragment's button events to
 * sub-flows started for a result. Results come back through onActivityResult, where the One Tap
 * and Google managers get first pick before a switch on the request code. A completed login hands
 * the stored session to the callback registered under TAG, removes that callback, broadcasts the
 * login and finishes with RESULT_OK; a completed register or recover opens FinishFlowActivity
 * instead. Backing out reports failure to that same callback.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.LoginBroadcaster;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;
import com.ixnerex.whitelabel.auth.ui.onetap.GoogleOneTapLoginManager;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;

@ScreenName("LoginHome")
public class LoginHomeActivity extends BaseAuthActivity implements LoginHomeFragment.EventListener, NetworkLoginListener {

    public static final String TAG = "LoginHomeActivity";
    /**
     * Implicit action used only by the debug button; whatever activity handles it is launched.
     */
    private static final String DEBUG_ACTION = "com.ixnerex.auth.debug.LAUNCH";
    /**
     * Request codes for the sub-flows. They must stay distinct from each other and from any code
     * the Google managers consume, because those managers see each result first.
     */
    private static final int DESPEGAR_RECOVER_CODE = 395;
    private static final int DESPEGAR_REGISTER_CODE = 394;
    private static final int DESPEGAR_LOGIN_CODE = 393;
    private static final int NETWORK_LOGIN_CODE = 399;

    public static final String FLOW_STATE_LABEL = "LoginHomeActivity.FLOW_STATE";
    /**
     * Also written by CustomErrorBuilder when an error dialog redirects to this screen.
     */
    public static final String REFERRER = "LoginHomeActivity.REFERRER";

    /**
     * Both managers are recreated on every onCreate, since they are plain objects that the
     * fragment manager does not restore.
     */
    private LoginHomeGoogleManager loginHomeGoogleManager;
    private GoogleOneTapLoginManager googleOneTapLoginManager;
    private String referrer;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // With no extras the referrer is an empty string; with extras but no key it is null.
        referrer = extras != null ? extras.getString(REFERRER) : "";
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying LoginHomeActivity");
        AuthMobileInteractionTracker.INSTANCE.trackLoginScreenShow(referrer);

        setContentView(R.layout.ath_activity_basic);

        loginHomeGoogleManager = new LoginHomeGoogleManager(this, referrer);
        googleOneTapLoginManager = new GoogleOneTapLoginManager();

        // Fragments survive recreation in the fragment manager, so they are added only on first
        // creation. The Google and Facebook fragments are added without a container and are found
        // later by tag.
        if (savedInstanceState == null) {
            LoginHomeFragment loginHomeFragment = (LoginHomeFragment) getSupportFragmentManager().findFragmentByTag(LoginHomeFragment.TAG);
            if (loginHomeFragment == null) {
                loginHomeFragment = LoginHomeFragment.newInstance(referrer);
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, loginHomeFragment).commit();
            }
            GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
            if (googleLoginFragment == null) {
                googleLoginFragment = GoogleLoginFragment.newInstance(referrer);
                getSupportFragmentManager().beginTransaction().add(googleLoginFragment, GoogleLoginFragment.TAG).commit();
            }

            FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) getSupportFragmentManager()
                    .findFragmentByTag(FacebookLoginFragment.TAG);
            if (facebookLoginFragment == null) {
                facebookLoginFragment = FacebookLoginFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(facebookLoginFragment, FacebookLoginFragment.TAG).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Back pressed");
        setResult(Activity.RESULT_CANCELED);
        // The callback is looked up under TAG, the key the caller of this screen registered. It is
        // told about failure and dismissal once, then removed so a later lookup finds nothing.
        BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
        if (callback != null) {
            callback.onFailure(new LoginException("User left login process"));
            callback.onDismiss();
            CallbackManager.get().deleteCallback(TAG);
        }
        AuthMobileInteractionTracker.INSTANCE.trackLoginScreenDismiss();
        // super finishes the activity, carrying the RESULT_CANCELED set above.
        super.onBackPressed();
    }

    @Override
    public void onCloseButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Close pressed");
        onBackPressed();
    }

    @Override
    public void onNetworkLoginSuccess(UserSession userSession) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login success. Showing finish flow");
        BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
        if (callback != null) {
            callback.onSuccess(userSession);
        }

        // The key is removed even when no callback was found, so no stale entry is left behind.
        CallbackManager.get().deleteCallback(TAG);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One Tap is offered each time the screen becomes visible, including after returning from
        // a sub-flow.
        googleOneTapLoginManager.showOneTap(this);
    }

    @Override
    public void onNetworkFailure(@Nullable Throwable throwable) {
        // throwable may be null, as @Nullable allows, so its message is read only when present.
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network Failure. Exception message is {}", throwable != null ? throwable.getMessage() : null);
        // Only a Facebook login without an email gets on-screen feedback; any other failure is
        // only recorded as a breadcrumb.
        if (throwable instanceof FacebookWithoutEmailException) {
            LoginHomeFragment loginHomeFragment =
                    (LoginHomeFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout_container);
            if (loginHomeFragment != null) {
                loginHomeFragment.showFacebookError();
            }
        }
    }

    @Override
    public void onGoogleLoginPress(@Nullable String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Google login pressed");
        GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment)
                getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);

        googleLoginFragment.login(loginHomeGoogleManager, caller);
    }

    @Override
    public void onFacebookLoginPress(@Nullable String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Facebook login pressed");
        FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) getSupportFragmentManager()
                .findFragmentByTag(FacebookLoginFragment.TAG);
        facebookLoginFragment.login(caller);

    }

    @Override
    public void onDespegarLoginPress(@Nullable String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar login pressed");
        // Both credentials are null here, so the login flow starts without prefilled values.
        doDespegarLogin(null, null, caller);
    }

    private void doDespegarLogin(final String username, final String password, @Nullable String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Starting despegar login flow");
        Intent intent = new Intent(this, LoginFlowActivity.class);
        // The caller is passed as the login flow's referrer, not the screen's referrer field.
        intent.putExtra("LoginFlowActivity.REFERRER", caller);
        // Credentials are attached only when both are present; one on its own is dropped.
        if (username != null && password != null) {
            intent.putExtra("LoginFlowActivity.USERNAME", username);
            intent.putExtra("LoginFlowActivity.PASSWORD", password);
        }
        // Started for a result, so the outcome returns to onActivityResult under the login request
        // code.
        startActivityForResult(intent, DESPEGAR_LOGIN_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        UserSession userSession;
        String userEmail;
        // Each manager returns true when it has consumed the result, and that result then goes no
        // further.
        if (googleOneTapLoginManager.onActivityResultOneTap(requestCode, intent, this)) {
            return;
        }
        if (loginHomeGoogleManager.onActivityResult(this, requestCode, resultCode, intent, referrer)) {
            return;
        }

        switch (requestCode) {
            // On RESULT_OK the session is read from UserSessionApi rather than from the returned
            // intent, then delivered to the callback and broadcast, and the screen closes with
            // RESULT_OK. Any other result is only logged, and the screen stays open.
            case DESPEGAR_LOGIN_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar login success! returning callback");
                    userSession = UserSessionApi.get().getUserSession();
                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }

                    CallbackManager.get().deleteCallback(TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar login error or back pressed");
                }
                break;
            }

            // Handled exactly like the login case: session from UserSessionApi, callback,
            // broadcast, then RESULT_OK.
            case NETWORK_LOGIN_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login success!. Returning callback");
                    userSession = UserSessionApi.get().getUserSession();
                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }

                    CallbackManager.get().deleteCallback(TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;

                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login failure");
                }

                break;
            }

            // Success needs both RESULT_OK and an email extra. An OK result with no email falls
            // through to the failure breadcrumb and keeps this screen open. With an email,
            // FinishFlowActivity opens with CONFIRM_EMAIL_SEND and this screen closes, so going
            // back from there opens a new login home screen.
            case DESPEGAR_REGISTER_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar register account success!. Showing finish flow");
                    Bundle extras = intent.getExtras();
                    userEmail = null;
                    if (extras != null) {
                        userEmail = extras.getString("RecoverFlowActivity.EMAIL");
                    }

                    if (userEmail != null) {
                        Intent finishIntent = new Intent(this, FinishFlowActivity.class);
                        finishIntent.putExtra(FinishFlowActivity.USER_LABEL, userEmail);
                        finishIntent.putExtra(FinishFlowActivity.FINISH_TYPE_LABEL, FinishFlowActivity.FinishType.CONFIRM_EMAIL_SEND);
                        finishIntent.putExtra(FinishFlowActivity.REFERRER, referrer);
                        startActivity(finishIntent);
                        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        finish();
                        return;
                    }
                }

                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar register account failed");

                break;
            }

            // Mirrors the register case, but opens FinishFlowActivity with RECOVER_EMAIL_SEND.
            case DESPEGAR_RECOVER_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar recover account success!. Showing finish flow");
                    Bundle extras = intent.getExtras();
                    userEmail = null;
                    if (extras != null) {
                        userEmail = extras.getString("RecoverFlowActivity.EMAIL");
                    }
                    if (userEmail != null) {
                        Intent finishIntent = new Intent(this, FinishFlowActivity.class);
                        finishIntent.putExtra(FinishFlowActivity.USER_LABEL, userEmail);
                        finishIntent.putExtra(FinishFlowActivity.FINISH_TYPE_LABEL, FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                        finishIntent.putExtra(FinishFlowActivity.REFERRER, referrer);
                        startActivity(finishIntent);
                        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        finish();
                        return;
                    }
                }

                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar recover account failed");

                break;
            }
        }

        // Reached only when no branch returned, so unhandled codes and failed flows go on to the
        // base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRegisterWithPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Register with purchase pressed");
        Intent intent = new Intent(this, RecoverFlowActivity.class);
        intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", false);
        intent.putExtra("RecoverFlowActivity.REFERRER", referrer);
        startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onRegisterWithoutPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Register without purchase pressed");
        Intent intent = new Intent(this, RegisterFlowActivity.class);
        intent.putExtra("RegisterFlowActivity.REFERRER", referrer);
        startActivityForResult(intent, DESPEGAR_REGISTER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onDebugButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Debug options pressed");
        // Started without a request code, so the debug screen reports nothing back.
        startActivity(new Intent(DEBUG_ACTION));
    }
}
