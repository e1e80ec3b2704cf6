/*
 * Shows the recover screen for a user who has an account and forgot the password, with a given
 * email filled in. newInstance packs the email and referrer into the fragment arguments.
 * onCreateView unpacks them and sets the flow to FORGOT_PASSWORD before super.onCreateView runs,
 * and onViewCreated copies the email into the field. When the host activity reports a failed
 * request through the listener from finishListenerBehavior, the loading layout is hidden and an
 * error dialog matching the failure type is shown.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.FlowState;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

public class ForgotPasswordFragment extends RecoverFragment {
    public static final String TAG = "ForgotPasswordFragment";
    /**
     * Keys into the fragment arguments, which Android keeps across fragment recreation, so both
     * values come back in onCreateView without separate instance-state saving.
     */
    private static final String EMAIL = "ForgotPasswordFragment.EMAIL";

    private static final String REFERRER = "ForgotPasswordFragment.REFERRER";
    private String email;

    private String referrer;

    /**
     * Either value may be null: a null email leaves the field as the base class set it, and a null
     * referrer is passed on unchanged to the custom error dialog.
     */
    public static ForgotPasswordFragment newInstance(String email, final String referrer) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();

        Bundle args = new Bundle();
        args.putString(EMAIL, email);

        args.putString(REFERRER, referrer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString(EMAIL);

            referrer = args.getString(REFERRER);
        }
        // Assigned before delegating, so the flow is already set when the base class's
        // onCreateView runs.
        currentFlow = FlowState.FORGOT_PASSWORD;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (email != null) {
            emailView.setText(email);
        }
    }

    @Override
    protected Integer getTitleResourceId() {
        return R.string.ath_textview_forgotpasswordfragment_title;
    }

    @Override
    protected String getDescription() {
        return getString(R.string.ath_textview_forgotpasswordfragment_description);
    }

    @Override
    protected ServiceUtils.FinishListener finishListenerBehavior() {
        return new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                // Nothing else to do here at the moment
            }

            @Override
            public void onFinishFailure(final Throwable error) {
                loadingLayout.hide();
                // Custom server errors are checked first, then a missing network, and anything
                // else gets the generic dialog; only the custom dialog receives the referrer.
                final boolean isCustomErrorException = error instanceof CustomErrorException;
                if (isCustomErrorException) {
                    final CustomErrorResponse customError = ((CustomErrorException) error).customErrorResponse;
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
                            customError, referrer).show();
                } else if (error instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }
}
