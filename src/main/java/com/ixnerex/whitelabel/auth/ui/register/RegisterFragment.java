/*
 * Runs the sign-up form. The referrer is read from the arguments in onCreateView and used only
 * when a custom error dialog is shown. The create button checks the email format and
 * PasswordRules, shows the loading layout and hands the credentials and a FinishListener to the
 * activity. That listener hides the loading layout on failure and picks the dialog. The policy
 * link parses the brand's privacy URL on each click and passes it to the activity.
 */
package com.ixnerex.whitelabel.auth.ui.register;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.util.PasswordRules;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Sign-up form: email, password and a link to the brand's privacy policy. The hosting activity,
 * which must implement EventListener, creates the account and opens the policy.
 */
public class RegisterFragment extends Fragment {

    public static final String TAG = "RegisterFragment";
    private static final String REFERRER = "RegisterFragment.REFERRER";

    private EventListener listener;
    /**
     * Used only to build the custom error dialog when the service returns its own message.
     */
    private String referrer;
    private EditText emailView;
    private EditText passwordView;
    private LoadingLayout loadingLayout;

    public static RegisterFragment newInstance(String referrer) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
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
        Bundle args = getArguments();
        referrer = args != null ? args.getString(REFERRER) : null;
        return inflater.inflate(R.layout.ath_fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loadinglayout_register);
        emailView = view.findViewById(R.id.edittext_register_email);
        passwordView = view.findViewById(R.id.edittext_register_password);
        loadingLayout.hide();

        view.findViewById(R.id.textview_register_terms).setOnClickListener(v -> {
            if (listener != null) {
                // The URL is read from the brand config at click time, and Uri.parse does not
                // check that it is well formed.
                listener.onTermsAndConditionPress(Uri.parse(AuthApi.get().getAppConfig().getBrandConfig().getPrivacyPolicyUrl()));
            }
        });
        view.findViewById(R.id.button_register_create).setOnClickListener(v -> {
            // The email is trimmed but the password is not, so leading or trailing spaces are part
            // of the password checked and sent.
            String email = emailView.getText().toString().trim();
            String password = passwordView.getText().toString();
            // isValid runs first, so field errors show even when no listener is attached.
            if (isValid(email, password) && listener != null) {
                loadingLayout.show();
                listener.onCreateButtonPress(email, password, finishListener());
            }
        });
    }

    private boolean isValid(String email, String password) {
        boolean valid = true;
        // Both fields are checked before returning, so both errors can show at once.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailView.setError(getString(R.string.ath_error_invalid_email));
            valid = false;
        }
        // What makes a password acceptable is decided entirely by PasswordRules.isValid.
        if (!PasswordRules.isValid(password)) {
            passwordView.setError(getString(R.string.ath_error_invalid_password));
            valid = false;
        }
        return valid;
    }

    private ServiceUtils.FinishListener finishListener() {
        return new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                // The activity returns the email to its caller and closes itself.
            }

            @Override
            public void onFinishFailure(Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                loadingLayout.hide();
                // The order is the server's own message, then the no-network dialog, then the
                // generic dialog. Unlike the login form, failures are not counted.
                if (error instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(), ((CustomErrorException) error).customErrorResponse, referrer).show();
                } else if (error instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }

    public interface EventListener {
        void onCreateButtonPress(String email, String password, ServiceUtils.FinishListener finishListener);

        void onTermsAndConditionPress(Uri url);
    }
}
