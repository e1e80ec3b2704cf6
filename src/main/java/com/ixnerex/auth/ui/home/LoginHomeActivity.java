/*
 * Acts as the entry point of sign-in, routing the user among social, email-and-password,
 * registration and recovery flows, and reporting the outcome to the callback that CallbackManager
 * stores under TAG. On creation it reads a FlowState and caller tag from the intent. It mounts
 * LoginHomeFragment in the container plus headless Google and Facebook fragments, and may start a
 * SmartLock credential lookup that jumps straight into the password login flow. Each sub-flow is
 * started for a result under its own request code. onActivityResult first lets
 * LoginHomeGoogleManager consume a result, then dispatches by code. A successful login completes
 * and deletes the callback, sends a login broadcast and finishes with RESULT_OK, while back either
 * fails the callback or, for non-closable flows, sends the user to the home screen.
 */
package com.ixnerex.auth.ui.home;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.common.AuthConfigurations;
import com.ixnerex.auth.common.CallbackManager;
import com.ixnerex.auth.common.FlowState;
import com.ixnerex.auth.common.LoginBroadcaster;
import com.ixnerex.auth.common.UserSessionApi;
import com.ixnerex.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.auth.exception.LoginException;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.auth.tracking.FirebaseAuthTracker;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.auth.ui.login.LoginFlowActivity;
import com.ixnerex.auth.ui.login.NetworkLoginListener;
import com.ixnerex.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.auth.ui.register.RegisterFlowActivity;
import com.google.android.gms.auth.api.credentials.Credential;

@ScreenName("LoginHome")
public class LoginHomeActivity extends BaseAuthActivity implements LoginHomeFragment.EventListener, NetworkLoginListener {

    /**
     * Also the CallbackManager key for the login callback that onBackPressed fails and
     * onActivityResult completes.
     */
    public static final String TAG = LoginHomeActivity.class.getSimpleName();
    public static final String FLOW_STATE_LABEL = "LoginHomeActivity.FLOW_STATE";
    public static final String CALLER = "LoginHomeActivity.CALLER";
    /**
     * These request codes must match the switch in onActivityResult.
     */
    private static final int DESPEGAR_LOGIN_CODE = 393;

    /**
     * Started for RegisterFlowActivity; a result carrying an email leads to the confirm-email
     * finish screen.
     */
    private static final int DESPEGAR_REGISTER_CODE = 394;
    /**
     * Shared by recovery and by register-with-purchase, since both start RecoverFlowActivity; both
     * outcomes show RECOVER_EMAIL_SEND.
     */
    private static final int DESPEGAR_RECOVER_CODE = 395;
    /**
     * Implicit action launched by onDebugButtonPress. It resolves to whatever activity declares
     * this action.
     */
    private static final String DEBUG_ACTION = "com.ixnerex.auth.debug.LAUNCH";
    /**
     * Used when starting FinishFlowActivity after a social login. RESULT_OK from that screen
     * completes the login here.
     */
    private static final int NETWORK_LOGIN_CODE = 399;

    /**
     * Decides whether back may dismiss the screen (isClosable) and which referer label the close
     * event reports (trackingSource).
     */
    private FlowState flowState;
    private String caller;
    /**
     * Created on every onCreate, recreation included. Both the SmartLock lookup and
     * onActivityResult go through it.
     */
    private LoginHomeGoogleManager loginHomeGoogleManager;

    @Override
    protected void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Displaying LoginHomeActivity");
        AuthMobileInteractionTracker.INSTANCE.trackLoginScreenShow(null);
        this.setContentView(R.layout.ath_activity_basic);
        final Bundle bundle = this.getIntent().getExtras();
        // DISMISS_AND_BACK is the fallback only when the intent carries no extras.
        this.flowState = bundle != null ? (FlowState)bundle.get(LoginHomeActivity.FLOW_STATE_LABEL) : FlowState.DISMISS_AND_BACK;
        this.caller = bundle != null ? bundle.getString(LoginHomeActivity.CALLER) : "unspecified";
        this.loginHomeGoogleManager = new LoginHomeGoogleManager(this, this.caller);

        // Fragments are added only on first creation. After recreation the fragment manager
        // restores them, and the lookups by tag still find them.
        if (savedInstanceState == null) {
            LoginHomeFragment loginHomeFragment = (LoginHomeFragment)this.getSupportFragmentManager().findFragmentByTag(LoginHomeFragment.TAG);

            if (loginHomeFragment == null) {
                // The fragment receives isClosable and the caller tag from this activity.
                loginHomeFragment = LoginHomeFragment.newInstance(this.flowState.isClosable, this.caller);
                this.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, loginHomeFragment).commit();
            }

            GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment)this.getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
            if (googleLoginFragment == null) {
                googleLoginFragment = GoogleLoginFragment.newInstance(this.caller);
                // Added with a tag and no container, so it has no view. onGoogleLoginPress and the
                // SmartLock finish hook find it by this tag.
                this.getSupportFragmentManager().beginTransaction().add(googleLoginFragment, GoogleLoginFragment.TAG).commit();
            }

            FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment)this.getSupportFragmentManager().findFragmentByTag(FacebookLoginFragment.TAG);
            if (facebookLoginFragment == null) {
                facebookLoginFragment = FacebookLoginFragment.newInstance();
                // Also headless. onFacebookLoginPress reaches it through
                // FacebookLoginFragment.TAG.
                this.getSupportFragmentManager().beginTransaction().add(facebookLoginFragment, FacebookLoginFragment.TAG).commit();
            }
        }

        // Sits outside the savedInstanceState check, so the credential lookup starts again each
        // time the activity is recreated.
        if(AuthConfigurations.get().isSmartLockEnabled()) {
            NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Smartlock is enabled, searching stored credentials");
            // Flow of the callbacks: onConnected asks the manager for credentials. Each outcome
            // (credentials obtained, sign-in required, failure) then calls onSmartLockFinish so
            // the Google fragment learns the lookup is over.
            loginHomeGoogleManager.connectRequestCredentialsSmartLock(new LoginHomeGoogleManager.RequestCredentialSmartLock() {

                // The null check covers the case where the headless Google fragment is not in the
                // fragment manager when SmartLock completes.
                private void onSmartLockFinish() {
                    // Inside this anonymous class, this is the callback object rather than the
                    // activity, and that object is what reaches trackBreadcrumb.
                    NewRelicNotifier.get().trackBreadcrumb(this, LoginHomeActivity.this.caller, "Smartlock finished.");
                    GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
                    if (googleLoginFragment != null) {
                        googleLoginFragment.onSmartLockFinish();
                    }
                }

                    @Override
                    public void onConnected() {
                        NewRelicNotifier.get().trackBreadcrumb(this, LoginHomeActivity.this.caller, "Smartlock signin connected");
                        loginHomeGoogleManager.requestCredentials(LoginHomeActivity.this);
                    }

                    @Override
                    public void onObtainedCredentials(Credential credential) {
                        NewRelicNotifier.get().trackBreadcrumb(this, LoginHomeActivity.this.caller, "Smartlock credentials obtained");
                        // Stored credentials start the password login flow prefilled. The fragment
                        // is notified only after that intent has been issued.
                        onSmartLockCredentialsObtained(credential,LoginHomeActivity.this.caller);
                        onSmartLockFinish();
                    }

                    @Override
                    public void onSignInRequired() {
                        NewRelicNotifier.get().trackBreadcrumb(this, LoginHomeActivity.this.caller, "Smartlock signInRequired");
                        onSmartLockFinish();
                    }

                    @Override
                    public void onFailure() {
                        NewRelicNotifier.get().trackBreadcrumb(this, LoginHomeActivity.this.caller, "Smartlock failure or canceled");
                        onSmartLockFinish();
                    }
                });
        }
    }

    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Back pressed");
        // RESULT_CANCELED is set before either branch, so a forced-login exit also reports
        // cancellation.
        this.setResult(RESULT_CANCELED);
        // When the flow is non-closable, the home launcher is started instead of finishing. This
        // activity stays in its task, and the stored callback is neither failed nor deleted.
        if(!this.flowState.isClosable){
            //when the login is forced we dont allow the user to go back until is logged in
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // CLEAR_TOP together with CLEAR_TASK asks that the launcher start in a fresh task.
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(startMain);
        }else {
            // Closable path: the pending callback gets a LoginException and is removed, so a later
            // success cannot also fire it.
            final BasicAuthCallback<UserSession> callback = CallbackManager.get().getCallback(LoginHomeActivity.TAG);
            if (callback != null) {
                callback.onFailure(new LoginException("Cant make a successful login"));
                CallbackManager.get().deleteCallback(LoginHomeActivity.TAG);
            }
            AuthMobileInteractionTracker.INSTANCE.trackLoginScreenDismiss();
            super.onBackPressed();
        }
    }

    @Override
    public void onCloseButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Close pressed");
        // The referer label falls back to "default" when trackingSource is null or empty. For
        // example, a source of "" reports "default", while "checkout" reports "checkout".
        GoogleTracker.get().sendEvent("account-login-component", "Close-Referer", ((this.flowState.trackingSource != null) && !this.flowState.trackingSource.isEmpty()) ? this.flowState.trackingSource : "default");
        this.onBackPressed();
    }

    @Override
    public void onNetworkLoginSuccess(final UserSession userSession, final String networkName) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Network login success. Showing finish flow");
        GoogleTracker.get().sendEvent("account-account", "Login-Success", networkName);
        FirebaseAuthTracker.sendLoginEvent(networkName);
        final Intent intent = new Intent(this, FinishFlowActivity.class);
        intent.putExtra("FinishFlowActivity.USER", userSession.user.name);
        intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.SUCCESS_AND_LOGIN);
        intent.putExtra("FinishFlowActivity.CALLER", this.caller);
        this.startActivityForResult(intent, NETWORK_LOGIN_CODE);
        this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onNetworkFailure(final Throwable exception, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Network Failure. Exception message is {}",exception.getMessage());
        // Only a Facebook login without an email changes the UI. Every other failure is just
        // recorded as a breadcrumb.
        if (exception instanceof FacebookWithoutEmailException) {
            // Looked up by container id rather than by tag. The cast assumes the container still
            // holds LoginHomeFragment.
            final LoginHomeFragment fragment = (LoginHomeFragment)this.getSupportFragmentManager().findFragmentById(R.id.framelayout_container);
            if (fragment != null) {
                fragment.showFacebookError();
            }
        }
    }

    @Override
    public void onGoogleLoginPress(final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Google login pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Google");
        // Relies on the headless fragment added in innerOnCreate, which is restored across
        // recreation.
        final GoogleLoginFragment fragment = (GoogleLoginFragment)this.getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
        fragment.login(this.loginHomeGoogleManager, caller);
    }

    @Override
    public void onFacebookLoginPress(final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Facebook login pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Facebook");
        final FacebookLoginFragment fragment = (FacebookLoginFragment)this.getSupportFragmentManager().findFragmentByTag(FacebookLoginFragment.TAG);
        fragment.login(caller);
    }

    @Override
    public void onDespegarLoginPress(final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar login pressed");
        // Null credentials make LoginFlowActivity open with empty fields.
        doDespegarLogin(null, null, caller);
    }

    /**
     * Called from the SmartLock callback with the stored id and password.
     */
    public void onSmartLockCredentialsObtained(final Credential credential, final String caller) {
        doDespegarLogin(credential.getId(), credential.getPassword(), caller);
    }

    private void doDespegarLogin(final String userName, final String password, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Starting despegar login flow");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Despegar");

        final Intent intent = new Intent(this, LoginFlowActivity.class);
        intent.putExtra("LoginFlowActivity.CALLER", caller);
        // Prefill needs both values. A credential whose password is null sends neither extra, so
        // the form opens empty.
        if(userName != null && password != null) {
            intent.putExtra("LoginFlowActivity.USERNAME", userName);
            intent.putExtra("LoginFlowActivity.PASSWORD", password);
        }
        // The result returns under DESPEGAR_LOGIN_CODE to onActivityResult.
        this.startActivityForResult(intent, DESPEGAR_LOGIN_CODE);
        this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Requests made by the Google manager are handled there. When it returns true, nothing
        // below runs, including super.onActivityResult.
        if (this.loginHomeGoogleManager.onActivityResult(this, requestCode, resultCode, data, caller)) {
            return;
        }

        switch (requestCode) {
            case DESPEGAR_LOGIN_CODE:
                // On success the callback fires if present and is always
                // removed, then a login broadcast goes out and this activity finishes with OK.
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Despegar login success! returning callback");
                    GoogleTracker.get().sendEvent("account-login-component", "Login-Success", "Despegar");
                    final UserSession userSession = UserSessionApi.get().getUserSession();
                    final BasicAuthCallback<UserSession> callback = CallbackManager.get().getCallback(LoginHomeActivity.TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }
                    CallbackManager.get().deleteCallback(LoginHomeActivity.TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    this.setResult(RESULT_OK);
                    this.finish();
                    return;
                }
                // Any result other than RESULT_OK (an error or the user backing out) is only
                // tracked, and this screen stays open.
                NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Despegar login error or back pressed");
                GoogleTracker.get().sendEvent("account-login-component", "Login-Error-Feedback", "Mail-pass-error ");
                break;
            case DESPEGAR_REGISTER_CODE:
                // On success the callback is left in CallbackManager and no login broadcast is
                // sent. Registration only leads to the confirm-email screen.
                if (resultCode == RESULT_OK) {
                    GoogleTracker.get().sendEvent("account-account", "SignUp-Success", "Despegar");
                    NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Despegar register account success!. Showing finish flow");
                    // The email is read under the RecoverFlowActivity.EMAIL key, which is the
                    // string the register flow's result is expected to carry.
                    final Bundle bundle = data.getExtras();
                    String email = null;
                    if (bundle != null) {
                        email = bundle.getString("RecoverFlowActivity.EMAIL");
                    }
                    // An OK result without an email falls through to the failure breadcrumb and
                    // keeps this screen open.
                    if (email != null) {
                        GoogleTracker.get().sendEvent("account-account", "Feedback", "Register");
                        final Intent intent = new Intent(this, FinishFlowActivity.class);
                        intent.putExtra("FinishFlowActivity.USER", email);
                        intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.CONFIRM_EMAIL_SEND);
                        intent.putExtra("FinishFlowActivity.CALLER", this.caller);
                        this.startActivity(intent);
                        this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        // Finishing here means FinishFlowActivity has no activity to return to.
                        // Its back press opens a new LoginHomeActivity for this type.
                        this.finish();
                        return;
                    }
                } else {
                    GoogleTracker.get().sendEvent("account-login-component", "SignUp-Error-Feedback", "Mail-pass-error ");
                }
                NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Despegar register account failed");
                break;
            case DESPEGAR_RECOVER_CODE:
                // Reached both by account recovery and by onRegisterWithPurchasePress. Either way,
                // an email result shows RECOVER_EMAIL_SEND and replaces this screen.
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Despegar recover account success!. Showing finish flow");
                    final Bundle bundle = data.getExtras();
                    String email = null;
                    if (bundle != null) {
                        email = bundle.getString("RecoverFlowActivity.EMAIL");
                    }
                    if (email != null) {
                        final Intent intent = new Intent(this, FinishFlowActivity.class);
                        intent.putExtra("FinishFlowActivity.USER", email);
                        intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                        intent.putExtra("FinishFlowActivity.CALLER", this.caller);
                        this.startActivity(intent);
                        this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        this.finish();
                        return;
                    }
                }
                // Also logged when the result is OK but carries no email.
                NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Despegar recover account failed");
                break;
            case NETWORK_LOGIN_CODE:
                // Completion mirrors the DESPEGAR_LOGIN_CODE branch: the callback gets the current
                // session, the entry is removed, a login broadcast is sent and this activity
                // finishes with OK.
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Network login success!. Returning callback");
                    final UserSession userSession2 = UserSessionApi.get().getUserSession();
                    final BasicAuthCallback<UserSession> callback2 = CallbackManager.get().getCallback(LoginHomeActivity.TAG);
                    if (callback2 != null) {
                        callback2.onSuccess(userSession2);
                    }
                    CallbackManager.get().deleteCallback(LoginHomeActivity.TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession2);
                    this.setResult(RESULT_OK);
                    this.finish();
                    return;
                }
                // A result that is not OK leaves the user on this screen with the callback still
                // pending.
                NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Network login failure");
                break;
        }

        // Reached only for failed or unrecognised results. Each success path returns before this
        // point.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRegisterWithPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Register with purchase pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "MLink");
        final Intent intent = new Intent(this, RecoverFlowActivity.class);
        // Opens the recovery flow in its no-account mode, so its result arrives under
        // DESPEGAR_RECOVER_CODE.
        intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", false);
        intent.putExtra("RecoverFlowActivity.CALLER", this.caller);
        this.startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
        this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onRegisterWithoutPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Register without purchase pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Create");
        final Intent intent = new Intent(this, RegisterFlowActivity.class);
        intent.putExtra("RegisterFlowActivity.CALLER", this.caller);
        // The result is handled in the DESPEGAR_REGISTER_CODE branch of onActivityResult.
        this.startActivityForResult(intent, DESPEGAR_REGISTER_CODE);
        this.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onDebugButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Debug options pressed");
        // Starts the activity declared for DEBUG_ACTION without waiting for a result.
        this.startActivity(new Intent(DEBUG_ACTION));
    }

}
