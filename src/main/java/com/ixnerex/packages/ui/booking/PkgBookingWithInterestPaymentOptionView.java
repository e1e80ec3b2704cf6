/*
 * Package payment option row for options with interest. It matches the plain package row but keeps
 * CFT display on and uses its own layout; cash for pay at destination and merged
 * quantity-and-price display are both turned off at construction.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.packages.R;

public class PkgBookingWithInterestPaymentOptionView extends AbstractBookingPaymentOptionRowView {
	
	public PkgBookingWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PkgBookingWithInterestPaymentOptionView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		setAddCashForPayAtDestination(false);
		setMergeQuantityAndPriceEnabled(false);
		setShowCftEnabled(true);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.pkg_booking_flight_with_interest_payment_option_view;
	}
}
