/*
 * Runs a password screen in one of two flows, chosen by whether the launching intent carries a
 * token. With a token it sets a new password through the recovery endpoint; without one it changes
 * the password of the logged-in user. The activity shows the matching fragment, takes its submit
 * event, sends the request and turns the response into success or failure for the fragment's
 * FinishListener. It also notifies the BasicAuthCallback registered under TAG and deletes it after
 * the first success or failure, recording breadcrumbs tagged with the referrer at each step.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.os.Bundle;
import android.widget.Toast;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.ChangePasswordException;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.UserNotLoggedException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ScreenName("ChangePassword")
public class ChangePasswordFlowActivity extends BaseAuthActivity implements PasswordFragment.EventListener {

    public final static String TAG = ChangePasswordFlowActivity.class.getSimpleName();
    /**
     * Intent extra key for the token; when it is present the recovery flow is used.
     */
    public static final String TOKEN_LABEL = "ChangePasswordFlowActivity.TOKEN";
    /**
     * Intent extra key for the referrer, which breadcrumbs and requests receive as the caller.
     */
    public static final String REFERRER = "ChangePasswordFlowActivity.REFERRER";
    private String token;
    private String referrer;

    private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordFlowActivity.class.getSimpleName());


    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        this.token = b != null ? b.getString(TOKEN_LABEL) : null;
        // With no extras the referrer is "unspecified", but extras that lack this key give null;
        // the breadcrumb overload then records "unspecified" while the requests receive null.
        this.referrer = b != null ? b.getString(REFERRER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying %s", "ChangePasswordFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            PasswordFragment fragment = token == null
                    ? (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.TAG)
                    : (GeneratePasswordFragment) getSupportFragmentManager().findFragmentByTag(GeneratePasswordFragment.TAG);

            if (fragment == null) {
                fragment = token == null ? ChangePasswordFragment.newInstance() : GeneratePasswordFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, fragment).commit();
            }
        }
    }

    @Override
    public void submitChangePassword(String actual, String newPassword, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Submit change password pressed");
        if (token == null) {
            makeChangePasswordRequest(actual, newPassword, finishListener);
        } else {
            makeGeneratePasswordRequest(newPassword, finishListener);
        }
    }

    private void makeGeneratePasswordRequest(String newPassword, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Making generate password request");
        // Only the new password and the token are set; the slots that the change flow fills with
        // the current password and the user id stay null.
        ChangePasswordRequest req = new ChangePasswordRequest(newPassword, null, token, null);
        LoginConnector.recoverAccount(req, referrer).enqueue(onChangePasswordFinished(finishListener, true));
    }

    private void makeChangePasswordRequest(String actualPassword, String newPassword, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Making change password request");
        UserSession userSession = UserSessionApi.get().getUserSession();
        // With no session the listener fails at once with UserNotLoggedException; no request is
        // sent and the registered callback is not notified.
        if (userSession == null) {
            finishListener.onFinishFailure(new UserNotLoggedException());
            return;
        }

        String accessToken = userSession.accessToken;
        ChangePasswordRequest req = new ChangePasswordRequest(newPassword, actualPassword, null, userSession.user.id);
        LoginConnector.changePassword(req, accessToken, referrer).enqueue(onChangePasswordFinished(finishListener, false));
    }

    /**
     * hasToken picks the generic failure type: a plain Exception for the token flow and
     * ChangePasswordException otherwise.
     */
    private Callback<ResponseBody> onChangePasswordFinished(final ServiceUtils.FinishListener finishListener,
                                                            final Boolean hasToken) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Inside this anonymous class, this refers to the Callback, so the breadcrumbs
                // record its class name rather than the activity's.
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password finished");

                // A 400 is parsed for a custom error; any other unsuccessful status, including other
                // 4xx and 5xx codes, also fails.
                if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password failed with bad request. Creating custom error message");
                        // The error body is parsed as CustomErrorResponse. Any exception from
                        // reading or parsing it falls to the catch and goes to the listener.
                        String responseError = response.errorBody().string();
                        CustomErrorResponse error = ObjectMapperFactory.get().readValue(responseError, CustomErrorResponse.class);

                        // The registered callback hears first, always with a
                        // ChangePasswordException, whatever error the listener then receives.
                        onChangePasswordFailure();
                        // When notify is set, the listener gets a CustomErrorException carrying
                        // the parsed error; otherwise it gets the flow's generic failure, such as
                        // a ChangePasswordException in the change flow.
                        Exception customException = error.getNotify() ? new CustomErrorException(error) : (hasToken ? new Exception() : new ChangePasswordException());
                        finishListener.onFinishFailure(customException);

                    } catch (Exception ex) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message was: %s", ex.getMessage());
                        onChangePasswordFailure();
                        finishListener.onFinishFailure(ex);
                    }
                } else if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password success!");
                    // This finishes the activity before the listener hears of the success.
                    onChangePasswordSuccess();
                    finishListener.onFinishSuccess();
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password failed with an error status");
                    onChangePasswordFailure();
                    finishListener.onFinishFailure(hasToken ? new Exception() : new ChangePasswordException());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable from Retrofit is passed on unchanged.
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password failure! Exception message is %s", t.getMessage());
                onChangePasswordFailure();
                finishListener.onFinishFailure(t);
            }
        };
    }

    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");
        if (token != null) {
            onChangePasswordFailure();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    /**
     * The flow picks the recovery or change-password messages, and the flag picks the success or
     * failure text.
     */
    private void showToast(Boolean success) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Showing toast");
        if (token != null) {
            Toast.makeText(this, success ? getString(R.string.ath_toast_fragmentgeneratepassword_success) : getString(R.string.ath_toast_fragmentgeneratepassword_failure), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, success ? getString(R.string.ath_toast_fragmentchangepassword_success) : getString(R.string.ath_toast_fragmentchangepassword_fail), Toast.LENGTH_LONG).show();
        }
    }

    private void onChangePasswordSuccess() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onChangePasswordSuccess");
        // The callback receives null and is deleted so it fires only once; then the toast shows
        // and the activity finishes.
        BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
        if (callback != null) {
            callback.onSuccess(null);
            CallbackManager.get().deleteCallback(TAG);
        }
        showToast(true);
        finish();
    }

    /**
     * The activity stays open. Because the callback is deleted here, the result of a later attempt
     * does not reach it.
     */
    private void onChangePasswordFailure() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onChangePasswordFailure");
        BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
        if (callback != null) {
            callback.onFailure(new ChangePasswordException());
            CallbackManager.get().deleteCallback(TAG);
        }
    }

}
