/*
 * Hosts the account recovery flow: it picks one of three recover fragments from its launch extras.
 * When that fragment reports a send press, it gets a reCAPTCHA token, calls the matching backend
 * endpoint and reports the outcome through the fragment's FinishListener. On success it returns
 * the email to the caller with RESULT_OK and closes. The referrer, isRetry and hasAccount fields
 * are filled in innerOnCreate and read by every later step, including the New Relic breadcrumbs,
 * so innerOnCreate must run before any send.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.recaptcha.RecaptchaManager;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ScreenName("Recover")
public class RecoverFlowActivity extends BaseAuthActivity implements RecoverFragment.EventListener {

    public static final String REFERRER = "RecoverFlowActivity.REFERRER";
    public static final String EMAIL_LABEL = "RecoverFlowActivity.EMAIL";
    public static final String IS_RETRY_LABEL = "RecoverFlowActivity.IS_RETRY";
    public static final String HAS_ACCOUNT_LABEL = "RecoverFlowActivity.HAS_ACCOUNT";
    private String referrer;
    private Boolean isRetry;
    private Boolean hasAccount;
    private static final Logger LOGGER = LoggerFactory.getLogger("RecoverFlowActivity");

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        String email = null;
        Bundle args = getIntent().getExtras();
        // With no extras the referrer becomes "unspecified"; with extras that lack the key it is
        // null.
        referrer = (args != null) ? args.getString(REFERRER) : "unspecified";
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying RecoverFlowActivity");
        setContentView(R.layout.ath_activity_basic);
        // Both flags are false when the activity starts without extras, which leads to the
        // purchase-without-account screen.
        isRetry = args != null && args.getBoolean(IS_RETRY_LABEL, false);
        hasAccount = (args != null) && args.getBoolean(HAS_ACCOUNT_LABEL, false);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // already shown, so nothing is added twice.
        if (savedInstanceState == null) {

            if (args != null) {
                email = args.getString(EMAIL_LABEL);
            }
            // isRetry wins over hasAccount: with both true the retry screen is chosen, and with
            // both false the purchase-without-account screen is chosen.
            RecoverFragment recoverFragment = isRetry ? (RetryFragment) getSupportFragmentManager().findFragmentByTag(RetryFragment.TAG)
                    : hasAccount ? (ForgotPasswordFragment) getSupportFragmentManager().findFragmentByTag(ForgotPasswordFragment.TAG)
                    : (PurchaseWithoutAccountFragment) getSupportFragmentManager().findFragmentByTag(PurchaseWithoutAccountFragment.TAG);
            if (recoverFragment == null) {
                RecoverFragment fragment;
                if (isRetry) {
                    fragment = RetryFragment.newInstance(email, referrer);
                } else if (hasAccount) {
                    fragment = ForgotPasswordFragment.newInstance(email, referrer);
                } else {
                    fragment = PurchaseWithoutAccountFragment.newInstance(referrer);
                }
                // replace rather than add, so any fragment already in the container is removed and
                // one recover fragment is shown.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, fragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Called after super so that the slide animation applies to the transition started by the
        // default back handling.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void onSendPress(final String email, final ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Send button pressed");
        // A reCAPTCHA failure does not stop the request: onFailure still sends it, only with a
        // null token.
        RecaptchaManager.getInstance().executeLoginAction(getApplication(), new RecaptchaManager.CallBack() {
            @Override
            public void onSuccess(String recaptchaToken) {
                doRecoverPasswordRequest(email, finishListener, recaptchaToken);
            }

            @Override
            public void onFailure() {
                doRecoverPasswordRequest(email, finishListener, null);
            }
        });
    }

    /**
     * Picks the endpoint from the launch flags, in line with the fragment chosen in innerOnCreate.
     * Only the forgot-password case (an account and no retry) calls recoverPassword with the
     * token. Retry and account-less users get a magic link, and the reCAPTCHA token is not used on
     * that path.
     */
    public void doRecoverPasswordRequest(String email, ServiceUtils.FinishListener finishListener,String recaptchaToken){
        if(hasAccount && !isRetry) {
            LoginConnector.recoverPassword(new RecoverPasswordRequest(email, recaptchaToken), referrer).enqueue(onRecoverPasswordFinish(email, finishListener));
        } else {
            LoginConnector.createMagicLink(email, referrer).enqueue(onSendMagicLink(email, finishListener));
        }
    }

    /**
     * Builds the Retrofit callback for the magic link request; every outcome ends in exactly one
     * call on finishListener.
     */
    private Callback<ResponseBody> onSendMagicLink(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 400 is parsed for a custom error, and only one marked notify fails the
                // flow; other unsuccessful codes fail, the rest fall through to success.
                if (response.code() == ServiceUtils.HTTP_STATUS_BAD_REQUEST) {
                    CustomErrorResponse errorResponse;
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Send magic link failed. Creating custom error message");
                        // If reading or parsing the error body throws, the exception is only
                        // logged and the response is treated as a success below.
                        errorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (errorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(errorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message is %s", e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                } else if (!response.isSuccessful()) {
                    finishListener.onFinishFailure(new Exception("Unexpected response code " + response.code()));
                    return;
                }
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Send magic link success");
                // The listener is told before onRecoverSuccess finishes the activity; the password
                // callback uses the reverse order.
                finishListener.onFinishSuccess();
                onRecoverSuccess(email);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Send magic link failed. Exception message is %s", t.getMessage());
                finishListener.onFinishFailure(t);
            }
        };
    }

    /**
     * Same status handling as onSendMagicLink. A 400 whose parsed body has notify set fails with
     * CustomErrorException. A 400 that is not marked, or that cannot be parsed, counts as success.
     * Other non-2xx codes fail, and 2xx succeeds.
     */
    private Callback<ResponseBody> onRecoverPasswordFinish(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == ServiceUtils.HTTP_STATUS_BAD_REQUEST) {
                    CustomErrorResponse errorResponse;
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "recover password failed. Creating custom error message");
                        errorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (errorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(errorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message is %s", e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                } else if (!response.isSuccessful()) {
                    finishListener.onFinishFailure(new Exception("Unexpected response code " + response.code()));
                    return;
                }
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Recover password succcess!");
                // onRecoverSuccess sets the result and finishes before the listener is told of
                // success.
                onRecoverSuccess(email);
                finishListener.onFinishSuccess();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Recover password failed. Exception message is %s", t.getMessage());
                finishListener.onFinishFailure(t);
            }
        };
    }

    /**
     * Returns the submitted email to the caller under EMAIL_LABEL with RESULT_OK and closes the
     * screen; here it is called from both success paths.
     */
    public void onRecoverSuccess(String email) {
        Intent intent = new Intent();
        intent.putExtra(EMAIL_LABEL, email);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
