/*
 * A recover screen for sending a sign-in link to someone without an account. It takes only a
 * caller label from its arguments and does not fill in an email. It sets the flow state to
 * purchase-without-account after the parent's view setup and sends a visit event. Its finish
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

public class PurchaseWithoutAccountFragment extends RecoverFragment {

    public static final String TAG = "PurchaseWithoutAccountFragment";

    private static final String CALLER = TAG + ".CALLER";

    /**
     * The caller is stored in the arguments Bundle so that it survives fragment recreation.
     */
    public static PurchaseWithoutAccountFragment newInstance(final String caller) {

        PurchaseWithoutAccountFragment fragment = new PurchaseWithoutAccountFragment();

        Bundle args = new Bundle();
        args.putString(CALLER, caller);
        fragment.setArguments(args);

        return fragment;
    }

    private String caller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "unspecified" default applies only when arguments exist but lack the key. With
            // no arguments at all, caller stays null.
            caller = arguments.getString(CALLER, "unspecified");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is assigned after the parent's onViewCreated. ForgotPasswordFragment and
        // RetryFragment set their flow state in onCreateView instead, before calling the parent.
        currentFlow = FlowState.PURCHASE_WITHOUT_ACCOUNT;

        GoogleTracker.get().sendEvent("account-login-component",
            "Magic-Link",
            "Visited");

    }

    @Override
    protected Integer getTitleResourceId() {
        return R.string.ath_textview_purchasewithouaccountfragment_title;
    }

    @Override
    protected String getDescription() {
        return getString(R.string.ath_textview_purchasewithouaccountfragment_description);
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
                // The loading layout is hidden before the dialog is shown, so the screen can be
                // used again.
                loadingLayout.hide();

                // The dialog is picked by the throwable's type. Custom server errors use the
                // caller label; NoNetworkException gets the network dialog; anything else gets the
                // generic dialog.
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
