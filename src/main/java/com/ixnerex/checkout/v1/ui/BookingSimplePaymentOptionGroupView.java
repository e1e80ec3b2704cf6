/*
 * Payment option group view that adds nothing to AbstractBookingPaymentOptionGroupView beyond its
 * two constructors and returning 0 for both its layout and its children container resource ids.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

public class BookingSimplePaymentOptionGroupView extends AbstractBookingPaymentOptionGroupView {

	public BookingSimplePaymentOptionGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingSimplePaymentOptionGroupView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	@Override
	protected int getChildrenViewGroupResId() {
		return 0;
	}

}
