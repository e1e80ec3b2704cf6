/*
 * Shows the recover screen for a user without an account, asking for an email with nothing filled
 * in. newInstance stores only the referrer, and onCreateView reads it back. onViewCreated sets the
 * flow to PURCHASE_WITHOUT_ACCOUNT after the base class has handled the view. Failed requests
 * reported through the listener from finishListenerBehavior hide the loading layout and open an
 * error dialog chosen by the error type.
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

public class PurchaseWithoutAccountFragment extends RecoverFragment {
    public static final String TAG = "PurchaseWithoutAccountFragment";

    private static final String REFERRER = "PurchaseWithoutAccountFragment.REFERRER";
    private String referrer;

    public static PurchaseWithoutAccountFragment newInstance(String referrer) {
        PurchaseWithoutAccountFragment fragment = new PurchaseWithoutAccountFragment();

        Bundle args = new Bundle();

        args.putString(REFERRER, referrer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {

            // Bundle.getString with a default returns "unspecified" both when the key is missing
            // and when a null referrer was stored, as with newInstance(null); if there are no
            // arguments at all, the field stays null.
            referrer = args.getString(REFERRER, "unspecified");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike in the other recover fragments, the flow is assigned after super.onViewCreated,
        // so the base class's onCreateView and onViewCreated both run before this value is set.
        currentFlow = FlowState.PURCHASE_WITHOUT_ACCOUNT;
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
            // Success needs no work here, because RecoverFlowActivity stores the result and
            // finishes itself on every success path.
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
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(), customError, referrer).show();
                } else if (error instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }
}
