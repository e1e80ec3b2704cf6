/*
 * Yes/no notice shown while a manual discount is still awaiting validation. The yes answer is
 * forwarded to a listener held in a field of this fragment rather than passed in its arguments.
 */
package com.ixnerex.checkout.v1.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class ManualDiscountValidationPendingDialogFragment extends AlertDialogFragment{

    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClick();
    }

    private OnPositiveButtonClickListener positiveButtonClickListener;

    public static void show(Fragment fragment, OnPositiveButtonClickListener positiveButtonClickListener){
        ManualDiscountValidationPendingDialogFragment dialogFragment = new ManualDiscountValidationPendingDialogFragment();
        dialogFragment.setOnPositiveButtonClickListener(positiveButtonClickListener);

        // The dialog is shown from the fragment's activity, so the fragment must be attached when
        // this is called.
        FragmentActivity activity = fragment.getActivity();
        String message = activity.getString(R.string.chkPendingDiscountValidationAlertDialogMessage);
        show(activity, dialogFragment, activity.getString(R.string.notice), message, activity.getString(R.string.yes),
                activity.getString(R.string.no), false, false, null );
    }

    private void setOnPositiveButtonClickListener(OnPositiveButtonClickListener positiveButtonClickListener) {
        this.positiveButtonClickListener = positiveButtonClickListener;
    }

    @Override
    protected void onPositiveClick() {
        // With a null listener, the yes button triggers nothing here.
        if(positiveButtonClickListener != null){
            positiveButtonClickListener.onPositiveButtonClick();
        }
    }
}
