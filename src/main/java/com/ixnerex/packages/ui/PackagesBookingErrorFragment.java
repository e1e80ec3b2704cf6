/*
 * Package booking error screen: confirming opens the package search with a null first argument and
 * the current configuration, then finishes the hosting activity; the message shown is the booking
 * security error.
 */
package com.ixnerex.packages.ui;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.packages.R;

public class PackagesBookingErrorFragment extends BookingErrorFragment {

	@Override
	protected void manageConfirm() {
		PackagesSearchActivity.startWithClearTop(getActivity(), null, getCurrentConfiguration());
		getActivity().finish();
	}

	@Override
	protected String getErrorMessage() {
		return getString(R.string.chkBookingSecurityError);
	}

}
