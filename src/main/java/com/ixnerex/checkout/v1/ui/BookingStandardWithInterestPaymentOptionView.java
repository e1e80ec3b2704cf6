/*
 * Payment option row that inflates its own layout and, as soon as it is constructed, turns off the
 * added cash for pay-at-destination, merges quantity with price and enables the Cft display
 * through setters of the base row view.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;

public class BookingStandardWithInterestPaymentOptionView extends AbstractBookingPaymentOptionRowView {
	
	public BookingStandardWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingStandardWithInterestPaymentOptionView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Runs from both constructors after the base view is built, so these flags are in place before
	 * the row is used.
	 */
	protected void init() {
		
		this.setAddCashForPayAtDestination(false);
		this.setMergeQuantityAndPriceEnabled(true);
		this.setShowCftEnabled(true);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_standard_with_interest_payment_option_view;
	}

	
}
