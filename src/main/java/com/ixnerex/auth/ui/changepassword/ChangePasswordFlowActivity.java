/*
 * Runs one password screen in two modes, chosen by whether the launching intent carries a token:
 * without it the logged-in user changes a known password, and with it a new password is set for
 * account recovery. innerOnCreate reads the token and caller, then shows the matching
 * PasswordFragment, which calls back into submitChangePassword. That method builds the request for
 * the current mode and enqueues it, and a shared response callback turns the HTTP outcome into a
 * call on the fragment's FinishListener. Success and failure are also reported to a callback
 * registered under this class's TAG, which is deleted after use.
 */
package com.ixnerex.auth.ui.changepassword;

import android.os.Bundle;
import android.widget.Toast;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.common.CallbackManager;
import com.ixnerex.auth.common.UserSessionApi;
import com.ixnerex.auth.exception.ChangePasswordException;
import com.ixnerex.auth.exception.CustomErrorException;
import com.ixnerex.auth.exception.UserNotLoggedException;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.network.LoginConnector;
import com.ixnerex.auth.network.ObjectMapperFactory;
import com.ixnerex.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.auth.network.response.CustomErrorResponse;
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

@ScreenName(value = "ChangePassword")
public class ChangePasswordFlowActivity extends BaseAuthActivity implements PasswordFragment.EventListener {

    public static final String TAG = ChangePasswordFlowActivity.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordFlowActivity.class.getSimpleName());
    public static final String TOKEN_LABEL = "ChangePasswordFlowActivity.TOKEN";
    public static final String CALLER = "ChangePasswordFlowActivity.CALLER";
    /**
     * A non-null token selects the recovery (generate) mode in every branch of this class, and
     * null selects the change mode.
     */
    private String token;
    /**
     * Label attached to every breadcrumb; it is "unspecified" only when the intent has no extras
     * at all, while extras lacking CALLER give null because Bundle.getString returns null for a
     * missing key.
     */
    private String caller;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle mBundle = getIntent().getExtras();
        token = mBundle != null ? mBundle.getString(TOKEN_LABEL) : null;
        caller = mBundle != null ? mBundle.getString(CALLER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Displaying ChangePasswordFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        PasswordFragment fragment;
        // Only on a fresh start; after recreation the fragment manager restores the earlier
        // fragment itself, so none is added again.
        if (savedInstanceState == null) {
            if (token == null) {
                fragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.TAG);
            } else {
                fragment = (GeneratePasswordFragment) getSupportFragmentManager().findFragmentByTag(GeneratePasswordFragment.TAG);
            }

            if (fragment == null) {
                fragment = this.token == null ? ChangePasswordFragment.newInstance() : GeneratePasswordFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, fragment).commit();
            }
        }
    }

    @Override
    public void submitChangePassword(String oldPassword, String newPassword, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Submit change password pressed");
        if (token == null) {
            makeChangePasswordRequest(newPassword, oldPassword, finishListener);
        } else {
            makeGeneratePasswordRequest(newPassword, finishListener);
        }
    }

    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "back pressed");
        // In recovery mode, leaving with back reports a failure to the registered callback; if a
        // failed response already used up that callback, this call finds none and does nothing.
        if (token != null) {
            onChangePasswordFailure();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    private void makeGeneratePasswordRequest(String newPassword, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Making generate password request");
        // Sends only the new password and the recovery token; the other two request arguments are
        // null.
        ChangePasswordRequest request = new ChangePasswordRequest(newPassword, null, token, null);
        LoginConnector.recoverAccount(request, caller).enqueue(onChangePasswordFinished(finishListener, true));
    }

    private void makeChangePasswordRequest(String newPassword, String oldPassword, ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Making change password request");
        UserSession userSession = UserSessionApi.get().getUserSession();
        // Without a stored session there is nothing to authorize with, so the listener fails at
        // once with UserNotLoggedException and no request is made.
        if (userSession == null) {
            finishListener.onFinishFailure(new UserNotLoggedException());
            return;
        }
        String level2Token = userSession.level2Token;
        // Passes the new and old passwords plus the session user's id, while the session's
        // level2Token goes to the connector separately.
        ChangePasswordRequest request = new ChangePasswordRequest(newPassword, oldPassword, null, userSession.user.id);
        LoginConnector.changePassword(request, level2Token, caller).enqueue(onChangePasswordFinished(finishListener, false));
    }

    /**
     * HTTP 400 is parsed for a custom error message; any other unsuccessful status code, including
     * other 4xx and 5xx, also counts as a failure.
     */
    private Callback<ResponseBody> onChangePasswordFinished(final ServiceUtils.FinishListener finishListener, final Boolean useGeneratePasswordFlow) {
        // Every branch of onResponse and onFailure calls onChangePasswordFailure or
        // onChangePasswordSuccess before the listener, so the registered callback hears the
        // outcome first.
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "Change password finished");
                if (response.code() == 400) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Change password failed with bad request. Creating custom error message");
                        // The error body is read as JSON into CustomErrorResponse; a missing body
                        // or bad JSON throws into the catch below, which passes that exception to
                        // the listener instead.
                        CustomErrorResponse errorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        onChangePasswordFailure();

                        // Check if one of the errors needs to be notified to the user.
                        Exception errorException = errorResponse.getNotify() ? new CustomErrorException(errorResponse) : (useGeneratePasswordFlow ? new Exception() : new ChangePasswordException());
                        finishListener.onFinishFailure(errorException);

                    } catch (Exception exception) {
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Something went wrong creating custom error message. Exception message was: %s", exception.getMessage());
                        onChangePasswordFailure();
                        finishListener.onFinishFailure(exception);
                    }
                } else if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Change password success!");
                    // onChangePasswordSuccess calls finish() before the listener hears of success,
                    // whereas the failure paths leave the activity open.
                    onChangePasswordSuccess();
                    finishListener.onFinishSuccess();
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Change password failed with an error status");
                    onChangePasswordFailure();
                    // Covers every other non-2xx status, such as 401 or 500, without parsing the
                    // body.
                    finishListener.onFinishFailure(useGeneratePasswordFlow ? new Exception() : new ChangePasswordException());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "Change password failure! Exception message is %s", t.getMessage());
                onChangePasswordFailure();
                // Transport failures pass the Throwable on unchanged.
                finishListener.onFinishFailure(t);
            }
        };
    }

    private void showToast(Boolean result) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Showing toast");
        // The token picks the recovery or change string set, and result picks success or failure
        // within it.
        if (token != null)
            Toast.makeText(this, getString(result ? R.string.ath_toast_fragmentgeneratepassword_success
                    : R.string.ath_toast_fragmentgeneratepassword_failure), Toast.LENGTH_LONG).show();
        else
            Toast.makeText(this, getString(result ? R.string.ath_toast_fragmentchangepassword_success
                    : R.string.ath_toast_fragmentchangepassword_fail), Toast.LENGTH_LONG).show();
    }

    private void onChangePasswordSuccess() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onChangePasswordSuccess");
        // The callback is used up: it is invoked at most once and then deleted, so a later success
        // or failure finds nothing to notify.
        BasicAuthCallback callback = CallbackManager.get().getCallback(ChangePasswordFlowActivity.TAG);
        if (callback != null) {
            callback.onSuccess(null);
            CallbackManager.get().deleteCallback(ChangePasswordFlowActivity.TAG);
        }
        showToast(Boolean.TRUE);
        finish();
    }

    private void onChangePasswordFailure() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "onChangePasswordFailure");
        BasicAuthCallback callback = CallbackManager.get().getCallback(ChangePasswordFlowActivity.TAG);
        if (callback != null) {
            callback.onFailure(new ChangePasswordException());
            CallbackManager.get().deleteCallback(ChangePasswordFlowActivity.TAG);
        }
    }
}
