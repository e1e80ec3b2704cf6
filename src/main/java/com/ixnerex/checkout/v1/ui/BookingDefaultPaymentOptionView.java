/*
 * A payment option row that adds nothing to AbstractBookingPaymentOptionRowView except choosing
 * chk_booking_default_payment_option_view as its layout.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;

public class BookingDefaultPaymentOptionView extends AbstractBookingPaymentOptionRowView{
	
	public BookingDefaultPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingDefaultPaymentOptionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_default_payment_option_view;
	}

}
