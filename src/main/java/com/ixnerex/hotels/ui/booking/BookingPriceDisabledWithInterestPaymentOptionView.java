/*
 * A payment option with interest, like the standard one, but with its price display turned off in
 * init. Both constructors call init after the superclass constructor.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.BookingStandardWithInterestPaymentOptionView;

public class BookingPriceDisabledWithInterestPaymentOptionView extends BookingStandardWithInterestPaymentOptionView {

	public BookingPriceDisabledWithInterestPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public BookingPriceDisabledWithInterestPaymentOptionView(Context context) {
		super(context);
		this.init();
	}
	
	@Override
	protected void init() {
		super.init();
		// Set after super.init so the base setup cannot turn price display back on.
		this.setShowPriceEnabled(false);
	}

}
