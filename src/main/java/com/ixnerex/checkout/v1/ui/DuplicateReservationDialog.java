/*
 * Confirmation dialog for a duplicate reservation that reports the user's yes or cancel choice to
 * the fragment that opened it, through that fragment's listener methods, and then dismisses
 * itself.
 */
package com.ixnerex.checkout.v1.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class DuplicateReservationDialog extends AlertDialogFragment {

    /**
     * The type bound guarantees the source fragment is a listener, which the click handlers rely
     * on when they cast the target fragment. If a fragment is already registered under this
     * class's simple name, nothing new is shown, so repeated calls do not stack dialogs.
     */
    public static final <T extends Fragment & DuplicateReservationDialogListener> void show(T sourceFragment) {
        DuplicateReservationDialog actionSelectedFragment = (DuplicateReservationDialog) sourceFragment.getFragmentManager().findFragmentByTag(DuplicateReservationDialog.class.getSimpleName());
        if (actionSelectedFragment == null) {
            actionSelectedFragment = new DuplicateReservationDialog();
            actionSelectedFragment.setTargetFragment(sourceFragment, 0);
            show(sourceFragment.getFragmentManager(), actionSelectedFragment, null, sourceFragment.getString(R.string.chkDuplicateReservation), sourceFragment.getString(R.string.yesAndContinue), sourceFragment.getString(R.string.cancel), false, false, null, null);
        }
    }

    @Override
    protected void onPositiveClick() {
        ((DuplicateReservationDialogListener) getTargetFragment()).onDuplicateReservationContinueClick();
        dismiss();
    }

    @Override
    protected void onNegativeClick() {
        ((DuplicateReservationDialogListener) getTargetFragment()).onDuplicateReservationCancelClick();
        dismiss();
    }

    public interface DuplicateReservationDialogListener {
        void onDuplicateReservationContinueClick();
        void onDuplicateReservationCancelClick();
    }

}
