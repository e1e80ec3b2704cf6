/*
 * A recover screen shown after a failed login. It reads an optional email and a caller label from
 * its arguments and sets the flow state to login-failure before the parent builds the view. After
 * the parent's view setup, it fills in the email and sends a view event. The description embeds
 * the brand name from the app configuration. Its finish listener does nothing on success; on
 * failure it hides the loading layout and shows an error dialog picked by the exception's type.
 */
package com.ixnerex.auth.ui.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.exception.CustomErrorException;
import com.ixnerex.auth.exception.NoNetworkException;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.auth.util.ServiceUtils;

public class RetryFragment extends RecoverFragment {

    public static final String TAG = "RetryFragment";

    /**
     * These key strings are the same text as ForgotPasswordFragment's keys. Each class keeps its
     * own private constants, though.
     */
    private static final String EMAIL = "ForgotPasswordFragment.EMAIL";
    private static final String CALLER = "ForgotPasswordFragment.CALLER";

    /**
     * The email and caller go into the arguments Bundle so that they survive fragment recreation.
     */
    public static RetryFragment newInstance(final String email, final String caller) {

        final RetryFragment fragment = new RetryFragment();

        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(CALLER, caller);
        fragment.setArguments(args);

        return fragment;
    }

    private String email;

    private String caller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        // With no arguments, email and caller stay null: nothing is filled in, and the custom
        // error dialog gets a null caller.
        if (arguments != null) {
            email = arguments.getString(EMAIL);
            caller = arguments.getString(CALLER);
        }

        // This is set before the parent's onCreateView, so the parent sees the login-failure flow
        // while building the view.
        currentFlow = FlowState.LOGIN_FAILURE;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The email is written after the parent's onViewCreated. A null email leaves the field as
        // it is.
        if (email != null) {
            emailView.setText(email);
        }

        GoogleTracker.get().sendEvent(
            "account-login-component",
            "Login-Failure",
            "Viewed");

    }

    @Override
    protected Integer getTitleResourceId() {
        return R.string.ath_textview_retryfragment_title;
    }

    @Override
    protected String getDescription() {
        // The brand name is read from the AuthApi configuration each time the description is
        // requested, and is used as the format argument of the description string.
        final String appName = AuthApi.get().getAppConfig().getBrandConfig().getBrandName();
        return getString(R.string.ath_textview_retryfragment_description, appName);
    }

    @Override
    protected ServiceUtils.FinishListener finishListenerBehavior() {
        return new ServiceUtils.FinishListener() {

            @Override
            public void onFinishSuccess() {
                // no behavior
            }

            @Override
            public void onFinishFailure(final Throwable e) {

                // The loading layout is hidden first, so the dialog appears over a usable screen.
                loadingLayout.hide();

                // A CustomErrorException uses the server error with the caller. A
                // NoNetworkException gets the network dialog. Any other throwable, such as a
                // non-400 HTTP failure, gets the generic dialog.
                if (e instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(
                        getActivity(),
                        ((CustomErrorException) e).customErrorResponse,
                        caller).show();

                } else if (e instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();

                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }

}
