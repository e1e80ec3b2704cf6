/*
 * Shows the recover screen after a failed login, with the email that failed filled in and a
 * description that includes the configured brand name. newInstance stores the email and referrer
 * as arguments. onCreateView reads them back and sets the flow to LOGIN_FAILURE before
 * super.onCreateView runs, and onViewCreated puts a non-null email into the field. Failures
 * reported by the host activity through the listener from finishListenerBehavior hide the loading
 * layout and show a dialog picked by error type.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.FlowState;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

public class RetryFragment extends RecoverFragment {
    public static final String TAG = "RetryFragment";
    private static final String EMAIL = "ForgotPasswordFragment.EMAIL";

    private static final String REFERRER = "ForgotPasswordFragment.REFERRER";
    private String email;
    private String referrer;

    /**
     * Both values may be null; without an email, the field is left as the base class made it.
     */
    public static RetryFragment newInstance(String email, final String referrer) {
        RetryFragment fragment = new RetryFragment();

        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString(EMAIL);

            // No default here: an absent or null referrer stays null and is passed as such to the
            // custom error dialog.
            referrer = args.getString(REFERRER);
        }
        currentFlow = FlowState.LOGIN_FAILURE;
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
        return R.string.ath_textview_retryfragment_title;
    }

    @Override
    protected String getDescription() {
        // The brand name is read from the app config each time the description is requested, and
        // it fills the placeholder in the description string.
        String brandName = AuthApi.get().getAppConfig().getBrandConfig().getBrandName();
        return getString(R.string.ath_textview_retryfragment_description, brandName);
    }

    @Override
    protected ServiceUtils.FinishListener finishListenerBehavior() {
        return new ServiceUtils.FinishListener() {
            // Success needs no handling here, because the activity's success path sets the result
            // and finishes.
            @Override
            public void onFinishSuccess() {
                // Nothing else to do here at the moment
            }

            @Override
            public void onFinishFailure(Throwable error) {
                loadingLayout.hide();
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
