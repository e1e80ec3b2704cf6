/*
 * Variant of the tickets and tours payment option row for the with-interest layout; it differs
 * from the plain row only in its layout and in one flag.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.ticketstours.R;

public class BookingTicketsToursWithInterestPaymentOptionView extends AbstractBookingPaymentOptionRowView {

	public BookingTicketsToursWithInterestPaymentOptionView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public BookingTicketsToursWithInterestPaymentOptionView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from both constructors after super; the flags match the plain row except that
	 * add-cash-for-pay-at-destination is off here.
	 */
	private void init() {
		setAddCashForPayAtDestination(false);
		setMergeQuantityAndPriceEnabled(true);
		setShowCftEnabled(false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_booking_with_interest_payment_option_view;
	}

}
