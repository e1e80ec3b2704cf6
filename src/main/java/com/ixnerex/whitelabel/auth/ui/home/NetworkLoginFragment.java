/*
 * Gives the Google and Facebook fragments one way to reach a session. networkLogin shows a
 * progress dialog and enqueues the login call. A complete response becomes a UserSession, which is
 * saved before the UI is told. Any other response is turned into a Throwable by errorOf, and that
 * Throwable and transport errors both go to onNetworkLoginFailure. The failure method picks the
 * error dialog and passes the error to the activity. All screen work goes through runOnUiThread,
 * which drops it when the fragment is detached.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared part of the headless Google and Facebook fragments: trades the provider's token for a
 * session through the login service, saves it, and reports to the hosting activity, which must
 * implement NetworkLoginListener. The providers answer on background threads, so everything that
 * touches the screen is run on the UI thread.
 */
abstract class NetworkLoginFragment extends Fragment {

    /**
     * Built lazily on the first showLoading and reused for later attempts of the same fragment.
     */
    private ProgressDialog progressDialog;

    protected void networkLogin(LoginRequest request, final AccountType accountType, final LoginOption option, final String referrer) {
        runOnUiThread(this::showLoading);
        // The call runs asynchronously; the outcome comes back through one of the two callback
        // methods below.
        LoginConnector.login(request, false, referrer).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                // All four conditions must hold. For example, a 200 with no access token counts as
                // a failure and is reported as a LoginException with "status 200".
                if (response.isSuccessful() && body != null && body.accessToken != null && body.user != null) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login success");
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.SUCCESS, option, null);
                    final UserSession userSession = new UserSession(body.accessToken, body.refreshToken, body.deviceId, body.user, null, body.accessTokenCreationDate);
                    // The account type comes from the provider the subclass logged in with, not
                    // from the response.
                    userSession.user.setAccountType(accountType);
                    // The caller is not a constructor argument, so it is copied from the response
                    // separately.
                    userSession.caller = body.caller;
                    // The session is saved before the success step is posted, so it is stored even
                    // when no listener is reached.
                    UserSessionApi.get().saveUserSessionSync(userSession, referrer);
                    runOnUiThread(() -> {
                        dismissLoading();
                        NetworkLoginListener listener = listener();
                        // The listener is null when the activity is gone or does not implement
                        // NetworkLoginListener; the session stays saved either way.
                        if (listener != null) {
                            listener.onNetworkLoginSuccess(userSession);
                        }
                    });
                } else {
                    // response.message() is the HTTP reason phrase, recorded with the error for
                    // tracking.
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, option, response.message());
                    onNetworkLoginFailure(errorOf(response), referrer);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, option, t.getMessage());
                // The raw Throwable is passed on, so it picks its dialog by type in
                // onNetworkLoginFailure.
                onNetworkLoginFailure(t, referrer);
            }
        });
    }

    /**
     * Shows the matching error dialog and tells the activity. A Facebook account without email
     * gets no dialog here: the activity shows its own message for it.
     */
    protected void onNetworkLoginFailure(final Throwable error, final String referrer) {
        // Logged before the UI step, so the failure is recorded even when the fragment is
        // detached.
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login failure. Exception message is %s", error.getMessage());
        runOnUiThread(() -> {
            // The loading dialog is dismissed before the detached check, so it never stays up
            // after a failure.
            dismissLoading();
            Activity activity = getActivity();
            if (activity == null) {
                // When detached, no dialog is shown and the activity is not told.
                return;
            }
            // Order matters: the server's own message first, then the no-network dialog, then the
            // generic dialog for anything except a Facebook account without email.
            if (error instanceof CustomErrorException) {
                ErrorDialogBuilder.configureCustomErrorDialog(activity, ((CustomErrorException) error).customErrorResponse, referrer).show();
            } else if (error instanceof NoNetworkException) {
                ErrorDialogBuilder.configureNetworkErrorDialog(activity).show();
            } else if (!(error instanceof FacebookWithoutEmailException)) {
                ErrorDialogBuilder.configureErrorDialog(activity).show();
            }
            NetworkLoginListener listener = listener();
            if (listener != null) {
                listener.onNetworkFailure(error);
            }
        });
    }

    /**
     * A 400 whose body asks to be shown becomes a CustomErrorException; anything else a
     * LoginException.
     */
    private static Throwable errorOf(Response<LoginResponse> response) {
        // Only a 400 with an error body is parsed. For example, a 400 whose body has notify set
        // becomes a CustomErrorException, a 400 without it becomes "status 400", and a 500 becomes
        // "status 500".
        if (response.code() == ServiceUtils.HTTP_STATUS_BAD_REQUEST && response.errorBody() != null) {
            try {
                // An OkHttp response body can be read only once, so it is read here and nowhere
                // else.
                CustomErrorResponse customError = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                if (customError.getNotify()) {
                    return new CustomErrorException(customError);
                }
            } catch (Exception ignored) {
                // Not a custom error body; reported as a plain login failure.
            }
        }
        return new LoginException("Network login failed with status " + response.code());
    }

    private NetworkLoginListener listener() {
        Activity activity = getActivity();
        // instanceof is false for null, so a detached fragment also yields null.
        return activity instanceof NetworkLoginListener ? (NetworkLoginListener) activity : null;
    }

    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        // When the fragment is detached the action is dropped, not queued for later.
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireActivity());
            progressDialog.setMessage(getString(R.string.ath_alert_facebooklogin_singin));
            // This only stops a touch outside the dialog from closing it; the back key can still
            // cancel it.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void dismissLoading() {
        // The isShowing check means a second call, or a failure before the dialog appeared, does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
