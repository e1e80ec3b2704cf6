/*
 * Confirmation dialog that asks whether to remove a price alert and reports the answer to the
 * fragment that opened it. show() looks up a fragment under the class's simple name and builds a
 * new dialog only when none is found. The alert travels as a fragment argument and is saved into
 * the instance state, so it survives recreation. Both button handlers cast the target fragment to
 * the listener interface, notify it, then dismiss.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

public class RemovePriceAlertDialog extends AlertDialogFragment {

	private static final String SELECTED_PRICE_ALERT = "selectedPriceAlert";

	private PriceAlert priceAlert;

	/**
	 * The bound makes the caller both a Fragment and a RemovePriceAlertDialogListener, which is
	 * what lets the click handlers cast getTargetFragment() to the listener.
	 */
	public static final <T extends Fragment & RemovePriceAlertDialogListener> void show(T targetFragment, PriceAlert priceAlert) {
		FragmentManager fm = targetFragment.getFragmentManager();
		// While a dialog is already registered under this tag, a second call shows nothing, so a
		// double tap cannot stack two dialogs.
		RemovePriceAlertDialog frag = (RemovePriceAlertDialog) fm.findFragmentByTag(RemovePriceAlertDialog.class.getSimpleName());
		if (frag == null) {
			RemovePriceAlertDialog dialog = new RemovePriceAlertDialog();
			dialog.addParameter(SELECTED_PRICE_ALERT, priceAlert);
			dialog.setTargetFragment(targetFragment, 0);
			show(targetFragment.getFragmentManager(), dialog, targetFragment.getString(R.string.shpRemoveFromPriceAlerts), targetFragment.getString(R.string.shpRemoveFromPriceAlertsConfirmMessage),
					targetFragment.getString(R.string.shpConfirm), targetFragment.getString(R.string.shpCancel), false, false, null, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved state is read rather than the original argument; on a first
		// creation only the argument exists.
		if (savedInstanceState != null) {
			priceAlert = (PriceAlert) savedInstanceState.getSerializable(SELECTED_PRICE_ALERT);
		} else {
			priceAlert = (PriceAlert) getArgument(SELECTED_PRICE_ALERT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SELECTED_PRICE_ALERT, priceAlert);
	}

	@Override
	protected void onPositiveClick() {
		((RemovePriceAlertDialogListener) getTargetFragment()).onRemovePriceAlertItemAcceptClick(priceAlert);
		// The listener is notified before dismiss(), while the target fragment is still set on
		// this dialog.
		dismiss();
	}

	@Override
	protected void onNegativeClick() {
		((RemovePriceAlertDialogListener) getTargetFragment()).onRemovePriceAlertItemCancel();
		dismiss();
	}

	public interface RemovePriceAlertDialogListener {

		void onRemovePriceAlertItemAcceptClick(PriceAlert priceAlert);

		void onRemovePriceAlertItemCancel();
	}
}
