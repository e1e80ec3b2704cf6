/*
 * Payment option row for tickets and tours bookings that reuses the shared checkout row view, only
 * picking its own layout and three display flags when it is built.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.ticketstours.R;

public class BookingTicketsToursPaymentOptionView extends AbstractBookingPaymentOptionRowView {

	public BookingTicketsToursPaymentOptionView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public BookingTicketsToursPaymentOptionView(Context context) {
		super(context);
		init();
	}

	/**
	 * Both constructors call this after super, so every instance turns on the
	 * add-cash-for-pay-at-destination and merge-quantity-and-price options and turns off show-CFT.
	 */
	private void init() {
		setAddCashForPayAtDestination(true);
		setShowCftEnabled(false);
		setMergeQuantityAndPriceEnabled(true);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_booking_payment_option_view;
	}

}
