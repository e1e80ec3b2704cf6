/*
 * Hosts the email-and-password login screen. It shows the login fragment, takes that fragment's
 * submit, forgot-password and three-retries events, and sends login requests through
 * LoginConnector without blocking. A successful response becomes a UserSession, which is saved
 * synchronously before the activity finishes with RESULT_OK; failures go back to the fragment's
 * finish listener. Recovery is launched for a result, and a successful recovery that returns an
 * email moves on to the finish screen. Activity results are first offered to the
 * LoginFlowGoogleManager built in innerOnCreate, so that manager must exist before any result
 * arrives.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ScreenName("Login")
public class LoginFlowActivity extends BaseAuthActivity implements LoginWithEmailAndPasswordFragment.EventListener {

    /**
     * Intent extra keys read in innerOnCreate; username and password prefill the form only when
     * both are present.
     */
    public static final String USERNAME_LABEL = "LoginFlowActivity.USERNAME";
    public static final String PASSWORD_LABEL = "LoginFlowActivity.PASSWORD";
    public static final String REFERRER = "LoginFlowActivity.REFERRER";

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginFlowActivity.class.getSimpleName());
    /**
     * Request code shared by both ways of opening recovery; onActivityResult matches it only after
     * the Google manager has declined the result.
     */
    private static final int DESPEGAR_RECOVER_CODE = 395;
    private static final int SUCCESS_CODE = 399;

    /**
     * Passed to every breadcrumb, to the Google manager, to the login fragment and to each screen
     * launched from here, so they all carry the same source tag.
     */
    private String referrer;

    private LoginFlowGoogleManager loginFlowGoogleManager;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Falls back to "unspecified" only when the intent has no extras at all; an extras bundle
        // that lacks the key yields null.
        this.referrer = bundle != null ? bundle.getString(REFERRER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying LoginFlowActivity");
        setContentView(R.layout.ath_activity_basic);

        // Rebuilt on every create, recreation included, because onActivityResult calls it without
        // a null check.
        this.loginFlowGoogleManager = new LoginFlowGoogleManager(this, referrer);

        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so its entered state is kept rather than rebuilt.
        if (savedInstanceState == null) {
            LoginWithEmailAndPasswordFragment fragment = (LoginWithEmailAndPasswordFragment)
                    getSupportFragmentManager().findFragmentByTag(LoginWithEmailAndPasswordFragment.TAG);

            if (fragment == null) {
                String username = bundle != null ? bundle.getString(USERNAME_LABEL) : null;
                String password = bundle != null ? bundle.getString(PASSWORD_LABEL) : null;
                // The prefill variant needs both values; for example, a username with no password
                // falls back to the empty form.
                fragment = username != null && password != null ? LoginWithEmailAndPasswordFragment.newInstance(username, password, referrer) : LoginWithEmailAndPasswordFragment.newInstance(referrer);
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, fragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back navigation first, then the reverse slide animation is
        // applied.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void submitLogin(String username, String password, Boolean autoLogin, ServiceUtils.FinishListener finishListener, String referrer, String recaptchaResponseToken) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Submitting login pressed");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(username);
        loginRequest.setType(AccountType.DESPEGAR);
        if (recaptchaResponseToken != null) {
            loginRequest.setRecaptcha(recaptchaResponseToken);
        }
        Call<LoginResponse> call = LoginConnector.login(loginRequest, autoLogin, referrer);
        call.enqueue(onLoginFinished(finishListener));

    }

    @Override
    public void onThreeRetries(String emailText) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Three login tries! starting recover flow activity !");
        Intent intent = new Intent(this, RecoverFlowActivity.class);
        intent.putExtra("RecoverFlowActivity.IS_RETRY", true);
        intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", true);
        intent.putExtra("RecoverFlowActivity.EMAIL", emailText);
        intent.putExtra("RecoverFlowActivity.REFERRER", referrer);
        startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void forgotPassword(String emailText) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Forgot password pressed");
        Intent intent = new Intent(this, RecoverFlowActivity.class);
        intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", true);
        intent.putExtra("RecoverFlowActivity.EMAIL", emailText);
        intent.putExtra("RecoverFlowActivity.REFERRER", referrer);
        startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    private void onLoginSuccess(UserSession userSession) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login success");
        startFinishActivity(userSession);
    }

    private void startFinishActivity(UserSession userSession) {
        // The session is saved synchronously before finish, so the caller already has a stored
        // session when it receives RESULT_OK.
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting finish activity");
        UserSessionApi.get().saveUserSessionSync(userSession, referrer);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onActivityResult");
        if(this.loginFlowGoogleManager.onActivityResult(requestCode, resultCode, data)){
            return;
        }

        if (requestCode == DESPEGAR_RECOVER_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String email = bundle != null ? bundle.getString("RecoverFlowActivity.EMAIL") : null;
            if (email != null) {
                Intent intent = new Intent(this, FinishFlowActivity.class);
                intent.putExtra("FinishFlowActivity.USER", email);
                intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                intent.putExtra("FinishFlowActivity.REFERRER", referrer);
                startActivity(intent);
                overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the callback for one login call and captures that attempt's listener, so each submit
     * reports to its own caller.
     */
    private Callback<LoginResponse> onLoginFinished(ServiceUtils.FinishListener finishListener) {
        return new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 400 body is parsed as a custom error; when it asks to notify, the listener
                // gets a CustomErrorException and processing stops. Otherwise, or when reading or
                // parsing throws, control falls through to the generic failure branch, since a 400
                // is not successful.
                if(response.code() == ServiceUtils.HTTP_STATUS_BAD_REQUEST) {
                    try {
                        String responseBodyAsString = response.errorBody().string();
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login finished with bad request. Showing custom error message, errorBody=" + responseBodyAsString);
                        AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.ERROR, response.message());
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(responseBodyAsString, CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customErrorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong shoing custom error message. Exception message is: %s", e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login finished success!");
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login finished!");
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.SUCCESS, null);
                    // The session is built from the body's fields with null in the fifth slot; the
                    // user is then stamped with the fixed account type and the caller is copied
                    // separately.
                    UserSession userSession = new UserSession(response.body().accessToken, response.body().refreshToken, response.body().deviceId, response.body().user, null, response.body().accessTokenCreationDate);
                    userSession.user.setAccountType(AccountType.DESPEGAR);
                    userSession.caller = response.body().caller;
                    // Saving the session and finishing the activity happen before the listener is
                    // told of success.
                    onLoginSuccess(userSession);
                    finishListener.onFinishSuccess();
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login finished failure!");
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.ERROR, response.message());
                    finishListener.onFinishFailure(new LoginException("An error occurred when trying to login"));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login finished failure! Exception message is: %s", t.getMessage());
                finishListener.onFinishFailure(t);
            }
        };
    }
}
