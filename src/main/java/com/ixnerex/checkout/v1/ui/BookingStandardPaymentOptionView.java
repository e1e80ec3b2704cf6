/*
 * Standard payment option row that uses the chk_booking_standard_payment_option_view layout. Both
 * constructors run init after the superclass constructor, turning on cash for pay at destination
 * and merged quantity and price, and passing false to setShowCftEnabled.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;

public class BookingStandardPaymentOptionView extends AbstractBookingPaymentOptionRowView {

	public BookingStandardPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingStandardPaymentOptionView(Context context) {
		super(context);
		init();
	}

	protected void init() {
		setAddCashForPayAtDestination(true);
		setShowCftEnabled(false);
		setMergeQuantityAndPriceEnabled(true);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_standard_payment_option_view;
	}

}
