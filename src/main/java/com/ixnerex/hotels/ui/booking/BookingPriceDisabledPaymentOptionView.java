/*
 * A standard payment option whose price display is turned off in init. Both constructors call init
 * after the superclass has finished building.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.BookingStandardPaymentOptionView;

public class BookingPriceDisabledPaymentOptionView extends BookingStandardPaymentOptionView {

	public BookingPriceDisabledPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public BookingPriceDisabledPaymentOptionView(Context context) {
		super(context);
		this.init();
	}

	@Override
	protected void init() {
		super.init();
		// super.init runs first so that the price flag set here is not overwritten.
		this.setShowPriceEnabled(false);
	}

}
