/*
 * An activity that hosts one of three recover fragments, chosen from the intent extras, and serves
 * as their EventListener. innerOnCreate stores the caller, retry and has-account values that
 * onSendPress later reads, so it must run first. onSendPress either enqueues a password-recovery
 * request or a magic-link request through Retrofit. Each callback turns the HTTP outcome into a
 * call on the fragment's FinishListener. On success, the activity returns the email as an
 * RESULT_OK result and finishes.
 */
package com.ixnerex.auth.ui.recover;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.exception.CustomErrorException;
import com.ixnerex.auth.network.LoginConnector;
import com.ixnerex.auth.network.ObjectMapperFactory;
import com.ixnerex.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.auth.network.response.CustomErrorResponse;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.util.ServiceUtils;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ScreenName("Recover")
public class RecoverFlowActivity extends BaseAuthActivity implements RecoverFragment.EventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(RecoverFlowActivity.class.getSimpleName());

    public static final String EMAIL_LABEL = "RecoverFlowActivity.EMAIL";

    public static final String HAS_ACCOUNT_LABEL = "RecoverFlowActivity.HAS_ACCOUNT";

    public static final String CALLER = "RecoverFlowActivity.CALLER";

    public static final String IS_RETRY_LABEL = "RecoverFlowActivity.IS_RETRY";

    /**
     * These are boxed Booleans that onSendPress unboxes. Calling it before innerOnCreate has set
     * them would throw a NullPointerException.
     */
    private Boolean hasAccount;

    private Boolean isRetry;

    private String caller;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // "unspecified" is used only when the intent has no extras at all. If extras exist without
        // CALLER, caller is null.
        caller = bundle != null ? bundle.getString(CALLER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this,
            caller,
            "Displaying RecoverFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        // A missing extras Bundle or a missing key counts as false for both flags.
        isRetry = bundle != null && bundle.getBoolean(IS_RETRY_LABEL, false);
        hasAccount = bundle != null && bundle.getBoolean(HAS_ACCOUNT_LABEL, false);

        // The fragment is added only on a fresh start. On recreation, the fragment manager
        // restores the fragment that was already there.
        if (savedInstanceState == null) {

            final String email = bundle != null ? bundle.getString(EMAIL_LABEL) : null;

            // Precedence is retry first, then has-account. For example, isRetry=true with
            // hasAccount=true looks up and creates RetryFragment, not ForgotPasswordFragment.
            if ((isRetry ? getSupportFragmentManager().findFragmentByTag(RetryFragment.TAG)
                : hasAccount ? getSupportFragmentManager().findFragmentByTag(ForgotPasswordFragment.TAG)
                    : getSupportFragmentManager().findFragmentByTag(PurchaseWithoutAccountFragment.TAG))
                == null) {

                // The choice follows the same precedence as the lookup above.
                // PurchaseWithoutAccountFragment is the only one that gets no email.
                RecoverFragment fragment = isRetry ? RetryFragment.newInstance(email, caller) : hasAccount
                    ? ForgotPasswordFragment.newInstance(email, caller)
                    : PurchaseWithoutAccountFragment.newInstance(caller);

                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_container, fragment)
                    .commit();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The parent's handling runs first. The slide animation then overrides the transition used
        // when this activity closes.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void onSendPress(String email, final ServiceUtils.FinishListener finishListener) {

        NewRelicNotifier.get().trackBreadcrumb(this,
            caller,
            "Send button pressed");

        // Only hasAccount=true with isRetry=false sends a password recovery. For example, a retry
        // with an account sends a magic link, and so does a first visit without an account.
        if (hasAccount && !isRetry) {

            RecoverPasswordRequest request = new RecoverPasswordRequest(email);

            LoginConnector.recoverPassword(request, caller)
                .enqueue(onRecoverPasswordFinish(email, finishListener));

        } else {

            LoginConnector.createMagicLink(email, caller)
                .enqueue(onSendMagicLink(email, finishListener));
        }
    }

    /**
     * Builds the magic-link callback. The email is captured so that it can be returned as the
     * activity result on success.
     */
    private Callback<ResponseBody> onSendMagicLink(final String email, final ServiceUtils.FinishListener finishListener) {

        return new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A 400 is inspected for a custom error. Any other unsuccessful status is reported
                // as a failure.
                if (response.code() == 400) {

                    // If the parsed error has notify unset, or reading or parsing throws, the
                    // exception is logged and swallowed. The 400 then falls through to the success
                    // path below, and the activity finishes as if the link had been sent.
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this,
                            caller,
                            "Send magic link failed. Creating custom error message");
                        CustomErrorResponse customError = ObjectMapperFactory.get()
                            .readValue(response.errorBody()
                                .string(), CustomErrorResponse.class);

                        if (customError.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customError));
                            return;
                        }

                    } catch (Exception e) {

                        NewRelicNotifier.get().trackBreadcrumb(
                            this,
                            caller,
                            "Something went wrong creating custom error message. Exception message is %s",
                            e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                } else if (!response.isSuccessful()) {
                    // For example, a 500 becomes a plain Exception, so the fragment's listener
                    // shows the generic error dialog.
                    finishListener.onFinishFailure(new Exception("Unexpected response code " + response.code()));
                    return;
                }

                NewRelicNotifier.get().trackBreadcrumb(this,
                    caller,
                    "Send magic link success");
                // The listener is told first, and then onRecoverSuccess sets the result and
                // finishes the activity.
                finishListener.onFinishSuccess();
                onRecoverSuccess(email);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                NewRelicNotifier.get().trackBreadcrumb(this,
                    caller,
                    "Send magic link failed. Exception message is %s",
                    t.getMessage());

                // A transport failure forwards the throwable unchanged, so the fragment's type
                // check decides which dialog appears.
                finishListener.onFinishFailure(t);

            }
        };
    }

    /**
     * Builds the password-recovery callback. It follows the same 400 rules as the magic-link
     * callback but orders its success steps differently.
     */
    private Callback<ResponseBody> onRecoverPasswordFinish(final String email, final ServiceUtils.FinishListener finishListener) {

        return new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same 400 handling as the magic-link callback: a parsed error with notify set is
                // reported as a failure, other unsuccessful statuses fail, anything else continues as success.
                if (response.code() == 400) {

                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this,
                            caller,
                            "recover password failed. Creating custom error message");
                        CustomErrorResponse customError = ObjectMapperFactory.get()
                            .readValue(response.errorBody()
                                .string(), CustomErrorResponse.class);

                        if (customError.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customError));
                            return;
                        }

                    } catch (Exception e) {

                        NewRelicNotifier.get().trackBreadcrumb(
                            this,
                            caller,
                            "Something went wrong creating custom error message. Exception message is %s",
                            e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                } else if (!response.isSuccessful()) {
                    // Any unsuccessful code other than 400, such as a 404, fails with a plain
                    // Exception that names the code.
                    finishListener.onFinishFailure(new Exception("Unexpected response code " + response.code()));
                    return;
                }

                NewRelicNotifier.get().trackBreadcrumb(this,
                    caller, "Recover password succcess!");
                // onRecoverSuccess runs before the tracking event and the listener. finish() only
                // schedules the activity to close, so both later calls still run.
                onRecoverSuccess(email);

                GoogleTracker.get().sendEvent("account-account",
                    "Feedback",
                    "Recovery");

                finishListener.onFinishSuccess();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                NewRelicNotifier.get().trackBreadcrumb(
                    this,
                    caller,
                    "Recover password failed. Exception message is %s",
                    t.getMessage());

                // As in the magic-link callback, the throwable is passed through as is for the
                // fragment to classify.
                finishListener.onFinishFailure(t);

            }
        };
    }

    /**
     * Returns the email under EMAIL_LABEL, the same key this activity reads its input from, with
     * RESULT_OK. The activity then finishes. Both network callbacks call this on success.
     */
    public void onRecoverSuccess(final String email) {
        final Intent intent = new Intent();
        intent.putExtra(EMAIL_LABEL, email);
        setResult(RESULT_OK, intent);
        finish();
    }

}
