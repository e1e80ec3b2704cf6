/*
 * Runs the email-and-password login form. onViewCreated reads the username, password and referrer
 * from the arguments and wires the buttons. It also starts the automatic login on first creation.
 * submit shows the loading layout and asks RecaptchaManager for a token. Either reCAPTCHA outcome
 * ends in submitLogin, which passes the credentials and a FinishListener to the activity. That
 * listener hides the loading layout on failure, counts refused logins in failedTries and chooses
 * between an error dialog and the recovery flow.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.recaptcha.RecaptchaManager;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Login form for email-and-password accounts. The hosting activity, which must implement
 * EventListener, sends the login; a reCAPTCHA token goes with it when one can be had. Given both a
 * username and a password, the form fills itself and logs in at once (as an automatic login).
 * After three refused logins in a row the user is sent to the recovery flow.
 */
public class LoginWithEmailAndPasswordFragment extends Fragment {

    public static final String TAG = "LoginWithEmailAndPasswordFragment";
    private static final String USERNAME = "LoginWithEmailAndPasswordFragment.USERNAME";
    private static final String PASSWORD = "LoginWithEmailAndPasswordFragment.PASSWORD";
    private static final String REFERRER = "LoginWithEmailAndPasswordFragment.REFERRER";
    /**
     * The count of refused logins in a row that sends the user to onThreeRetries.
     */
    private static final int MAX_FAILED_TRIES = 3;

    private EventListener listener;
    private String referrer;
    private EditText emailView;
    private EditText passwordView;
    private LoadingLayout loadingLayout;
    /**
     * Kept only in this field, so it starts again at zero whenever the fragment is recreated.
     * Network errors do not count toward it.
     */
    private int failedTries = 0;

    public static LoginWithEmailAndPasswordFragment newInstance(String referrer) {
        // Null credentials mean the form opens empty and never logs in by itself.
        return newInstance(null, null, referrer);
    }

    public static LoginWithEmailAndPasswordFragment newInstance(String username, String password, String referrer) {
        LoginWithEmailAndPasswordFragment fragment = new LoginWithEmailAndPasswordFragment();
        Bundle args = new Bundle();
        args.putString(USERNAME, username);
        args.putString(PASSWORD, password);
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement EventListener makes this cast throw ClassCastException on
        // attach.
        listener = (EventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ath_fragment_login_email_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String username = args != null ? args.getString(USERNAME) : null;
        String password = args != null ? args.getString(PASSWORD) : null;
        referrer = args != null ? args.getString(REFERRER) : null;

        loadingLayout = view.findViewById(R.id.loadinglayout_loginemail);
        emailView = view.findViewById(R.id.edittext_loginemail_email);
        passwordView = view.findViewById(R.id.edittext_loginemail_password);
        // The loading layout is hidden at start and shown only while a login is in flight.
        loadingLayout.hide();

        view.findViewById(R.id.button_loginemail_submit).setOnClickListener(v -> {
            // isValid marks both fields before returning, so the user sees every problem at once.
            if (isValid()) {
                submit(false);
            }
        });
        view.findViewById(R.id.textview_loginemail_forgot).setOnClickListener(v -> {
            if (listener != null) {
                // The trimmed text is passed as it is, even when empty or not an email; checking
                // it is left to the activity.
                listener.forgotPassword(emailView.getText().toString().trim());
            }
        });

        // savedInstanceState is null only on first creation, so the automatic login is not
        // repeated after a rotation. It skips isValid, and empty strings still trigger it because
        // only null is checked.
        if (savedInstanceState == null && username != null && password != null) {
            emailView.setText(username);
            passwordView.setText(password);
            submit(true);
        }
    }

    private boolean isValid() {
        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString().trim()).matches()) {
            emailView.setError(getString(R.string.ath_error_invalid_email));
            valid = false;
        }
        // The password is not trimmed, so a password made only of spaces counts as filled in.
        if (passwordView.getText().toString().isEmpty()) {
            passwordView.setError(getString(R.string.ath_error_empty_password));
            valid = false;
        }
        return valid;
    }

    /**
     * A failed reCAPTCHA does not stop the login; it is then sent without a token.
     */
    private void submit(final boolean autoLogin) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Submitting login, autoLogin=%s", autoLogin);
        // The values are read once here, so edits made while reCAPTCHA runs do not change what is
        // sent.
        final String email = emailView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        // Only the failure path hides this again; on success the activity closes the screen.
        loadingLayout.show();
        // The application context is passed to RecaptchaManager rather than the activity.
        RecaptchaManager.getInstance().executeLoginAction(requireActivity().getApplication(), new RecaptchaManager.CallBack() {
            @Override
            public void onSuccess(String token) {
                submitLogin(email, password, autoLogin, token);
            }

            @Override
            public void onFailure() {
                submitLogin(email, password, autoLogin, null);
            }
        });
    }

    private void submitLogin(String email, String password, boolean autoLogin, String recaptchaToken) {
        // If the fragment was detached while reCAPTCHA ran, the listener is null and nothing is
        // sent.
        if (listener != null) {
            listener.submitLogin(email, password, autoLogin, finishListener(email), referrer, recaptchaToken);
        }
    }

    /**
     * The email is captured so onThreeRetries can hand it to the recovery flow.
     */
    private ServiceUtils.FinishListener finishListener(final String email) {
        return new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                // The activity stores the session and closes itself.
            }

            @Override
            public void onFinishFailure(Throwable error) {
                // This returns early when the fragment is detached, before any view or string
                // lookup.
                if (getActivity() == null) {
                    return;
                }
                loadingLayout.hide();
                // A missing network returns before the counter moves, so it never counts as a
                // refused login.
                if (error instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
                    return;
                }
                // Example with MAX_FAILED_TRIES at 3: the first and second refusals show a dialog.
                // The third resets the counter to zero and calls onThreeRetries with no dialog. If
                // the listener is null at that point the counter is not reset, a dialog shows, and
                // the next refusal (4 >= 3) tries again.
                failedTries++;
                if (failedTries >= MAX_FAILED_TRIES && listener != null) {
                    failedTries = 0;
                    listener.onThreeRetries(email);
                } else if (error instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(), ((CustomErrorException) error).customErrorResponse, referrer).show();
                } else if (error instanceof LoginException) {
                    ErrorDialogBuilder.configureErrorDialog(getActivity(), getString(R.string.ath_alert_login_wrong_credentials)).show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }

    public interface EventListener {
        /**
         * autoLogin is a boxed Boolean here, though the fragment always passes a non-null value.
         */
        void submitLogin(String username, String password, Boolean autoLogin, ServiceUtils.FinishListener finishListener, String referrer, String recaptchaResponseToken);

        void onThreeRetries(String emailText);

        void forgotPassword(String emailText);
    }
}
