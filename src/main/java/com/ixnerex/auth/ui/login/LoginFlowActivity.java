/*
 * Runs the email-and-password login screen: it hosts the login fragment, receives its events,
 * sends the login request asynchronously and routes the outcome. A successful response becomes a
 * UserSession, which is optionally offered to the Google credentials API through
 * LoginFlowGoogleManager, then saved synchronously before the finish screen opens and this
 * activity closes with RESULT_OK. Failures go back to the fragment's FinishListener, with a 400
 * body first parsed for a custom error. Forgot-password and repeated-failure events open the
 * recover flow, whose OK result with an email also leads to the finish screen. Activity results
 * are offered to the Google manager before anything else.
 */
package com.ixnerex.auth.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.common.AuthConfigurations;
import com.ixnerex.auth.common.UserSessionApi;
import com.ixnerex.auth.exception.CustomErrorException;
import com.ixnerex.auth.exception.LoginException;
import com.ixnerex.auth.model.AccountType;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.network.LoginConnector;
import com.ixnerex.auth.network.ObjectMapperFactory;
import com.ixnerex.auth.network.requests.LoginRequest;
import com.ixnerex.auth.network.response.CustomErrorResponse;
import com.ixnerex.auth.network.response.LoginResponse;
import com.ixnerex.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.auth.tracking.FirebaseAuthTracker;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.LoginResponseStatus;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.auth.util.ServiceUtils;
import com.google.android.gms.auth.api.credentials.Credential;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the fragment's EventListener, so the fragment drives submitLogin, onThreeRetries and
 * forgotPassword while this class owns navigation and the network call.
 */
@ScreenName("Login")
public class LoginFlowActivity extends BaseAuthActivity implements LoginWithEmailAndPasswordFragment.EventListener {

    /**
     * Extra keys read in innerOnCreate: the caller tag and optional prefill credentials.
     */
    public static final String CALLER = "LoginFlowActivity.CALLER";
    public static final String USERNAME_LABEL = "LoginFlowActivity.USERNAME";
    public static final String PASSWORD_LABEL = "LoginFlowActivity.PASSWORD";
    /**
     * Request code for the recover flow; it must differ from LoginFlowGoogleManager's save code
     * (1), because onActivityResult lets the manager consume that code first.
     */
    private static final int DESPEGAR_RECOVER_CODE = 395;
    /**
     * Request code for the finish screen; no branch in onActivityResult handles it, so such
     * results go to the superclass.
     */
    private static final int SUCCESS_CODE = 399;
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginFlowActivity.class.getSimpleName());
    /**
     * Caller tag attached to breadcrumbs and passed on to the recover and finish screens.
     */
    private String caller;
    private LoginFlowGoogleManager loginFlowGoogleManager;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Falls back to "unspecified" only when there are no extras at all; extras without the
        // CALLER key give null.
        this.caller = extras != null ? extras.getString(CALLER) : "unspecified";
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Displaying LoginFlowActivity");
        setContentView(R.layout.ath_activity_basic);
        // Built on every creation, recreation included, so saveCredential and onActivityResult
        // always find a manager.
        loginFlowGoogleManager = new LoginFlowGoogleManager(this, caller);

        // On recreation the fragment manager restores the fragment itself, so a fresh one is only
        // added on first creation.
        if (savedInstanceState == null) {
            LoginWithEmailAndPasswordFragment fragment = (LoginWithEmailAndPasswordFragment) getSupportFragmentManager().findFragmentByTag(LoginWithEmailAndPasswordFragment.TAG);

            if (fragment == null) {
                String email = extras != null ? extras.getString(USERNAME_LABEL) : null;
                String password = extras != null ? extras.getString(PASSWORD_LABEL) : null;
                // Prefill happens only when both email and password are present; with just one of
                // them the empty form is shown.
                fragment = email != null && password != null ? LoginWithEmailAndPasswordFragment.newInstance(email, password, caller) : LoginWithEmailAndPasswordFragment.newInstance(caller);
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, fragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then logs and plays the reverse slide animation.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    /**
     * Builds the request with a fixed account type and enqueues it asynchronously; the callback
     * keeps the request so the credentials can be offered for saving on success, and the
     * fragment's finishListener receives the outcome.
     */
    @Override
    public void submitLogin(String username, String password, Boolean rememberMe, ServiceUtils.FinishListener finishListener, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Submitting login pressed");
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(username);
        loginRequest.setType(AccountType.DESPEGAR);
        LoginConnector.login(loginRequest, rememberMe, caller).enqueue(onLoginFinished(loginRequest, finishListener));
    }

    /**
     * Opens the same recover flow as forgotPassword but flagged with IS_RETRY; both results come
     * back through onActivityResult under the recover request code.
     */
    @Override
    public void onThreeRetries(String email) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Three login tries! starting recover flow activity !");
        Intent recoverFlowActivity = new Intent(this, RecoverFlowActivity.class);
        recoverFlowActivity.putExtra("RecoverFlowActivity.IS_RETRY", true);
        recoverFlowActivity.putExtra("RecoverFlowActivity.HAS_ACCOUNT", true);
        recoverFlowActivity.putExtra("RecoverFlowActivity.EMAIL", email);
        recoverFlowActivity.putExtra("RecoverFlowActivity.CALLER", this.caller);

        startActivityForResult(recoverFlowActivity, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void forgotPassword(String email) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Forgot password pressed");

        Intent recoverIntent = new Intent(this, RecoverFlowActivity.class);
        recoverIntent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", true);
        recoverIntent.putExtra("RecoverFlowActivity.EMAIL", email);
        recoverIntent.putExtra("RecoverFlowActivity.CALLER", this.caller);
        startActivityForResult(recoverIntent, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    /**
     * With credential saving disabled the finish screen opens at once; otherwise it opens from the
     * save callback, whatever success value that reports, so a refused or failed save does not
     * block login.
     */
    private void onLoginSuccess(final UserSession userSession, final String username, final String password) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Login success");
        if (!AuthConfigurations.get().isSmartLockEnabled()) {
            startFinishActivity(userSession);
        } else {
            loginFlowGoogleManager.saveCredential(this,
                    new Credential.Builder(username).setPassword(password).build(),
                    new LoginFlowGoogleManager.SaveCredentialSmartLock() {
                        @Override
                        public void onSaveCredentialsFinish(Boolean success) {
                            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Credentials saved in google smartlock");
                            startFinishActivity(userSession);
                        }
                    });
        }
    }

    /**
     * The session is saved synchronously before the finish screen starts, so it is stored by the
     * time that screen runs; setResult(RESULT_OK) plus finish() then hand an OK result to whoever
     * started this activity and remove it from the back stack.
     */
    private void startFinishActivity(final UserSession userSession) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Starting finish activity");
        UserSessionApi.get().saveUserSessionSync(userSession, caller);
        Intent finishIntent = new Intent(this, FinishFlowActivity.class);
        // Requires the session's user to be non-null; the success path sets its account type
        // before getting here.
        finishIntent.putExtra("FinishFlowActivity.USER", userSession.user.name);
        finishIntent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.SUCCESS_AND_LOGIN);
        finishIntent.putExtra("FinishFlowActivity.CALLER", this.caller);
        startActivityForResult(finishIntent, SUCCESS_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onActivityResult");
        // Boolean.TRUE.equals treats a null answer as not consumed; results the manager consumes
        // stop here.
        if (Boolean.TRUE.equals(loginFlowGoogleManager.onActivityResult(requestCode, resultCode, data))) {
            return;
        }
        // Only an OK recover result carrying an email jumps to the finish screen; cancelled
        // results, or ones without an email, fall through to super.
        if (requestCode == DESPEGAR_RECOVER_CODE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String email = extras != null ? extras.getString("RecoverFlowActivity.EMAIL") : null;
            if (email != null) {
                Intent finishIntent = new Intent(this, FinishFlowActivity.class);
                finishIntent.putExtra("FinishFlowActivity.USER", email);
                finishIntent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                finishIntent.putExtra("FinishFlowActivity.CALLER", this.caller);
                startActivity(finishIntent);
                overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                // Unlike startFinishActivity, this path closes without setting a result.
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the Retrofit callback for one login call; loginRequest and finishListener are
     * captured so each call reports to its own listener.
     */
    private Callback<LoginResponse> onLoginFinished(final LoginRequest loginRequest, final ServiceUtils.FinishListener finishListener) {
        return new Callback<LoginResponse>() {
            @Override
            public void onResponse(final Call<LoginResponse> call, final Response<LoginResponse> response) {
                // A 400 may carry a structured error: when its notify flag is true the fragment
                // gets a CustomErrorException and nothing else runs; otherwise, or if parsing
                // throws, control falls through, and since 400 is not successful the failure
                // branch below reports it.
                if (response.code() == 400) {
                    try {

                        // The error body is read once into a string so it can be both logged and
                        // parsed.
                        String errorBody = response.errorBody().string();
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Login finished with bad request. Showing custom error message, errorBody=" + errorBody);
                        AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.ERROR, response.message());
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(errorBody, CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customErrorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Something went wrong shoing custom error message. Exception message is: %s", e.getMessage());
                        // Read or JSON mapping errors are only logged; the response still reaches
                        // the failure branch below.
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }

                if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Login finished success!");
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Login finished!");
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.SUCCESS, null);
                    // The session is assembled field by field from the response body, with the
                    // seventh constructor argument left null.
                    final UserSession userSession = new UserSession(response.body().level1Token,
                            response.body().level2Token,
                            response.body().accessToken,
                            response.body().refreshToken,
                            response.body().deviceId,
                            response.body().user,
                            null,
                            response.body().accessTokenCreationDate);
                    userSession.user.setAccountType(AccountType.DESPEGAR);
                    // The session's caller comes from the response body, not from this activity's
                    // caller field.
                    userSession.caller = response.body().caller;
                    GoogleTracker.get().sendEvent("account-account", "Login-Success", "Despegar");
                    FirebaseAuthTracker.sendLoginEvent("Despegar");
                    // onLoginSuccess runs before onFinishSuccess, so with credential saving
                    // disabled the finish screen has already been started and this activity is
                    // finishing when the fragment hears of success.
                    onLoginSuccess(userSession, loginRequest.getUsername(), loginRequest.getPassword());
                    finishListener.onFinishSuccess();
                } else {
                    GoogleTracker.get().sendEvent("account-account", "Login-Error", "Despegar");
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Login finished failure!");
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.ERROR, response.message());
                    // Covers every non-2xx code, including a 400 whose custom error was not shown.
                    finishListener.onFinishFailure(new LoginException("An error occurred when trying to login"));
                }
            }

            @Override
            public void onFailure(final Call<LoginResponse> call, final Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "Login finished failure! Exception message is: %s", t.getMessage());
                // Network or conversion failures pass the original Throwable straight to the
                // fragment.
                finishListener.onFinishFailure(t);
            }
        };
    }

}
