/*
 * Hosts a registration form fragment, forwards its create and terms events, and reports the
 * outcome back to the caller. A create press sends a register request tagged with the referrer.
 * The asynchronous callback turns a 400 body flagged for notification into a custom error, and any
 * other non-2xx code or transport failure into a generic failure. On success it returns an OK
 * result carrying the email and finishes. The referrer is read in innerOnCreate and used by every
 * breadcrumb and request, so innerOnCreate must run before any event handler.
 */
package com.ixnerex.whitelabel.auth.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.RegisterRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * It represents a register screen, which is showed modally
 * {@code\
 * Intent intent = new Intent(getContext(), RegisterFlowActivity.class);
 * intent.putExtra(RegisterFlowActivity.REFERRER, "referrer");
 * RegisterFlowActivity.this.startActivityForResult(intent, RC_REGISTER_RECOVER);
 * }
 * If the result code is RESULT_OK, a param is returned in the intent with the key {@link RegisterFlowActivity#EMAIL_LABEL} and its value is the registered email.
 */
@ScreenName("Register")
public class RegisterFlowActivity extends BaseAuthActivity implements RegisterFragment.EventListener {

    /**
     * Result extra key that holds the registered email, set only when the result is RESULT_OK.
     */
    public static final String EMAIL_LABEL = "RecoverFlowActivity.EMAIL";
    /**
     * Extra key for the referrer, read once at creation, attached to every breadcrumb and sent
     * with the register request.
     */
    public static final String REFERRER = "RegisterFlowActivity.REFERRER";
    private static final Logger LOGGER = LoggerFactory.getLogger("RegisterFlowActivity");
    private String referrer;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras at all the referrer becomes "unspecified"; with extras that lack the key,
        // getString yields null.
        referrer = bundle != null ? bundle.getString(REFERRER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying RegisterFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            RegisterFragment registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG);
            if (registerFragment == null) {
                registerFragment = RegisterFragment.newInstance(referrer);
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, registerFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");
        // Called after the superclass has handled back, so this slide animation replaces the
        // default exit transition.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void onCreateButtonPress(String email, String password, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Create button pressed");
        // The email is captured in the callback so it can be returned on success, and
        // finishListener lets the fragment react to either outcome.
        LoginConnector.register(new RegisterRequest(email, password), referrer).enqueue(onRegisterFinished(email, finishListener));
    }

    @Override
    public void onTermsAndConditionPress(Uri url) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Terms and condition pressed");
        // A relative URI has no scheme to resolve a viewer from, so the press is only logged and
        // ignored.
        if (!url.isAbsolute()) {
            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Terms and condition url is no valid, url=\"" + url.toString() + "\"");
            return;
        }

        Intent openTerms = new Intent(Intent.ACTION_VIEW, url);
        Intent newRegisterInstance = new Intent(this, RegisterFlowActivity.class);
        newRegisterInstance.putExtra(REFERRER, referrer);
        // Launches a fresh register screen with the same referrer and the terms viewer as one
        // stack, with the viewer on top and the new register instance beneath it, then finishes
        // this instance.
        ContextCompat.startActivities(this, new Intent[]{newRegisterInstance, openTerms});
        finish();
    }

    private void onRegisterSuccess(String email) {
        Intent intent = new Intent();
        intent.putExtra(EMAIL_LABEL, email);
        // The caller started this activity for a result and reads EMAIL_LABEL from this intent.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Callback<ResponseBody> onRegisterFinished(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            //Creating custom error message when the service answers with a bad request
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 may carry a JSON body describing a user-facing error, so parsing is tried
                // before the generic failure path.
                if (response.code() == ServiceUtils.HTTP_STATUS_BAD_REQUEST) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register failed. Creating custom error message");
                        final String res = response.errorBody().string();

                        CustomErrorResponse customError = ObjectMapperFactory.get().readValue(res, CustomErrorResponse.class);

                        // Only errors flagged for notification become a CustomErrorException;
                        // otherwise control falls through, and since 400 is not successful the
                        // generic failure below handles it.
                        if (customError.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customError));
                            return;
                        }

                    } catch (Exception exception) {
                        // Any read or parse failure is logged and swallowed, and the 400 then
                        // reaches the generic failure branch.
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message is %s", exception.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }

                }
                if (!response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register is not success");
                    // Example: a 500, or a 400 without the notify flag, fails with "register
                    // failed with code 500" or "register failed with code 400".
                    finishListener.onFinishFailure(new Exception("register failed with code " + response.code()));
                    return;
                }

                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register success!");
                // The result is set and the activity is finished before the listener hears of
                // success.
                onRegisterSuccess(email);
                finishListener.onFinishSuccess();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register failed. Exception message is %s", t.getMessage());
                // Network errors and cancellations arrive here, and the throwable is passed on
                // unchanged.
                finishListener.onFinishFailure(t);
            }
        };
    }

}
