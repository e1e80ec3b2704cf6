/*
 * Package payment option row that supplies its own layout. Every constructor turns off three
 * features of the base row: adding cash for pay at destination, CFT display and merged
 * quantity-and-price display.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.packages.R;

public class PkgBookingPaymentOptionView extends AbstractBookingPaymentOptionRowView {

	@Override
	protected int getLayoutResId() {
		return R.layout.pkg_booking_flight_payment_option_view;
	}
	
	public PkgBookingPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PkgBookingPaymentOptionView(Context context) {
		super(context);
		init();
	}

	private void init(){
		setAddCashForPayAtDestination(false);
		setShowCftEnabled(false);
		setMergeQuantityAndPriceEnabled(false);
	}
}
