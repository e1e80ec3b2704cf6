/*
 * Flight payment-option row built on the shared booking row base. It uses its own layout and turns
 * off cash-at-destination, CFT display and merged quantity-and-price.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.flights.R;

public class BookingPaymentOptionView extends AbstractBookingPaymentOptionRowView {

	public BookingPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingPaymentOptionView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flg_booking_flight_payment_option_view;
	}

	private void init() {
		// Runs after the superclass constructor, so these flags are applied once the base row
		// exists.
		setAddCashForPayAtDestination(false);
		setShowCftEnabled(false);
		setMergeQuantityAndPriceEnabled(false);
	}
}
