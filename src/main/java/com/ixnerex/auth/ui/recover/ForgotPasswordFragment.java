/*
 * A recover screen for a user who has an account. It reads an optional email and a caller label
 * from its fragment arguments and sets the shared flow state to forgot-password before the parent
 * builds the view. Once the parent has set up the view, it fills in the email field. Its finish
 * listener does nothing on success; on failure it hides the loading layout and shows an error
 * dialog picked by the exception's type.
 */
package com.ixnerex.auth.ui.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.auth.R;
import com.ixnerex.auth.exception.CustomErrorException;
import com.ixnerex.auth.exception.NoNetworkException;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.auth.util.ServiceUtils;

public class ForgotPasswordFragment extends RecoverFragment {

    public static final String TAG = "ForgotPasswordFragment";

    /**
     * Both keys start with TAG, so the Bundle entries are named after this class.
     */
    private static final String EMAIL = TAG + ".EMAIL";
    private static final String CALLER = TAG + ".CALLER";

    /**
     * The values go into the arguments Bundle rather than fields because Android keeps a
     * fragment's arguments when it recreates the fragment, but loses plain fields.
     */
    public static ForgotPasswordFragment newInstance(final String email, final String caller) {

        ForgotPasswordFragment fragment = new ForgotPasswordFragment();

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
        // With no arguments, email and caller stay null: the email field is not filled in, and a
        // null caller is passed to the custom error dialog.
        if (arguments != null) {
            email = arguments.getString(EMAIL);
            caller = arguments.getString(CALLER);
        }

        // This is set before calling the parent, so the value is already in place while the
        // parent's onCreateView runs.
        currentFlow = FlowState.FORGOT_PASSWORD;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The visit event is sent before the parent's onViewCreated, once each time the view is
        // created.
        GoogleTracker.get().sendEvent(
            "account-login-component",
            "Forgotpass",
            "Visited");

        super.onViewCreated(view, savedInstanceState);

        // A null email leaves the email field untouched.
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
                // no behavior
            }

            @Override
            public void onFinishFailure(Throwable e) {
                // The loading layout is hidden first, so the screen is usable again behind
                // whichever dialog follows.
                loadingLayout.hide();

                // A CustomErrorException carries the server's parsed error and, with the caller,
                // builds a custom dialog. A NoNetworkException gets the network dialog. Any other
                // throwable, such as the "Unexpected response code" exception from
                // RecoverFlowActivity, gets the generic dialog.
                if (e instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
                        ((CustomErrorException) e).customErrorResponse, caller).show();

                } else if (e instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();

                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }

}
