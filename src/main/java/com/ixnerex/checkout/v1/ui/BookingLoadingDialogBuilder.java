/*
 * Supplies the booking loading dialog as a ProgressDialog with a checkout-specific title and
 * message.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

public class BookingLoadingDialogBuilder extends LoadingDialogBuilder {
	
	@Override
	public Dialog build(Activity activity) {
		ProgressDialog loadingSpinner = new ProgressDialog(activity);
		loadingSpinner.setTitle(activity.getString(R.string.chkBookingLoadingDialogTitle));
		loadingSpinner.setMessage(activity.getString(R.string.chkBookingLoadingDialogMessage));
		// Not cancelable, so the back key does not dismiss it; the caller must dismiss it.
		loadingSpinner.setCancelable(false);
		return loadingSpinner;
	}
	
}
