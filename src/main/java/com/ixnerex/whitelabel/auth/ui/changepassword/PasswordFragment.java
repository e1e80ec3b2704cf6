/*
 * Subclasses supply the title, hints and whether the rules show at once, and set currentFlow; the
 * base class wires the views, checks the input on submit and shows a loading overlay while the
 * activity sends the change. The activity answers through the FinishListener it is handed: a
 * failure hides the overlay and picks an error dialog by exception type, while success leaves the
 * screen to the activity.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.FlowState;
import com.ixnerex.whitelabel.auth.exception.ChangePasswordException;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.util.PasswordRules;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Base of the password screens: two password fields, the rules the new password must meet, and a
 * submit button. The second field is the new password. The first is the current password when
 * changing it, and the new password again when creating one from a recovery link (then both must
 * match). The hosting activity, which must implement EventListener, sends the change.
 */
public abstract class PasswordFragment extends Fragment {

    /**
     * Set by subclasses; only GENERATE_PASSWORD changes the submit check, and any other value,
     * null included, requires a non-empty first field.
     */
    protected FlowState currentFlow;

    /**
     * Held only while attached: onAttach casts the context, so a host without EventListener fails
     * there with a ClassCastException, and onDetach clears it.
     */
    private EventListener listener;
    private EditText firstPasswordView;
    private EditText secondPasswordView;
    private View validatorsView;
    private TextView lengthValidatorView;
    private TextView mixValidatorView;
    private LoadingLayout loadingLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        return inflater.inflate(R.layout.ath_fragment_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loadinglayout_password);
        firstPasswordView = view.findViewById(R.id.edittext_password_first);
        secondPasswordView = view.findViewById(R.id.edittext_password_second);
        validatorsView = view.findViewById(R.id.linearlayout_password_validators);
        lengthValidatorView = view.findViewById(R.id.textview_password_validator_length);
        mixValidatorView = view.findViewById(R.id.textview_password_validator_mix);
        // Starts hidden; submit shows it and only a failure hides it again.
        loadingLayout.hide();

        ((TextView) view.findViewById(R.id.textview_password_title)).setText(titleResourceId());
        firstPasswordView.setHint(firstPasswordHintResourceId());
        secondPasswordView.setHint(secondPasswordHintResourceId());
        validatorsView.setVisibility(hasToShowValidatorsFirst() ? View.VISIBLE : View.GONE);
        // Sets both rule indicators for the blank field before any typing.
        updateValidators("");

        // Only the second field, the new password in both flows, drives the rules; the first is
        // never checked against them.
        secondPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the user types, the rules stay visible even where hasToShowValidatorsFirst
                // hid them.
                validatorsView.setVisibility(View.VISIBLE);
                updateValidators(s.toString());
            }
        });

        view.findViewById(R.id.button_password_submit).setOnClickListener(v -> submit());
    }

    /**
     * A met rule is shown enabled, an unmet one disabled.
     */
    private void updateValidators(String password) {
        lengthValidatorView.setEnabled(PasswordRules.hasMinLength(password));
        mixValidatorView.setEnabled(PasswordRules.hasLetterAndDigit(password));
    }

    /**
     * Checks stop at the first failure: the new password's rules, then a match in
     * GENERATE_PASSWORD or a non-empty current password otherwise. In GENERATE_PASSWORD, a valid
     * second field with a different first one shows only the mismatch error and sends nothing.
     */
    private void submit() {
        String first = firstPasswordView.getText().toString();
        String second = secondPasswordView.getText().toString();
        if (!PasswordRules.isValid(second)) {
            // Reveals the rules so the user sees which one failed.
            validatorsView.setVisibility(View.VISIBLE);
            secondPasswordView.setError(getString(R.string.ath_error_invalid_password));
            return;
        }
        if (currentFlow == FlowState.GENERATE_PASSWORD) {
            if (!first.equals(second)) {
                firstPasswordView.setError(getString(R.string.ath_error_passwords_do_not_match));
                return;
            }
        } else if (first.isEmpty()) {
            firstPasswordView.setError(getString(R.string.ath_error_empty_password));
            return;
        }
        // Once detached, the click does nothing and the overlay stays hidden.
        if (listener != null) {
            loadingLayout.show();
            // In GENERATE_PASSWORD, first is the repeated new password, so the activity receives
            // the new password twice.
            listener.submitChangePassword(first, second, finishListener());
        }
    }

    private ServiceUtils.FinishListener finishListener() {
        return new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                // The activity tells the user and closes itself.
            }

            @Override
            public void onFinishFailure(Throwable error) {
                // The answer may arrive after the fragment left its activity; then no view is
                // updated and no dialog is shown.
                if (getActivity() == null) {
                    return;
                }
                loadingLayout.hide();
                // Server dialog first, then no connection, then the change-password message, with
                // the generic message for anything else.
                if (error instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(), ((CustomErrorException) error).customErrorResponse, null).show();
                } else if (error instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
                } else if (error instanceof ChangePasswordException) {
                    ErrorDialogBuilder.configureErrorDialog(getActivity(), getString(R.string.ath_toast_fragmentchangepassword_fail)).show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }

    protected abstract int titleResourceId();

    protected abstract int firstPasswordHintResourceId();

    protected abstract int secondPasswordHintResourceId();

    /**
     * Must not return null: onViewCreated unboxes it.
     */
    protected abstract Boolean hasToShowValidatorsFirst();

    public interface EventListener {
        /**
         * actual carries the first field's text; the activity must call finishListener back.
         */
        void submitChangePassword(String actual, String newPassword, ServiceUtils.FinishListener finishListener);
    }
}
