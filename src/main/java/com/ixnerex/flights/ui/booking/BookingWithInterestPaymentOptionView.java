/*
 * Payment-option row for options with interest. It uses the same base and flags as the plain
 * flight row, except that CFT display is turned on, and it has its own layout.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.flights.R;

public class BookingWithInterestPaymentOptionView extends AbstractBookingPaymentOptionRowView {

	public BookingWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingWithInterestPaymentOptionView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Cash-at-destination and merged quantity-and-price stay off, as in the plain flight row.
		setAddCashForPayAtDestination(false);
		setMergeQuantityAndPriceEnabled(false);
		setShowCftEnabled(true);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.flg_booking_flight_with_interest_payment_option_view;
	}

}
