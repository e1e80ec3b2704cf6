package com.ixnerex.checkout.v1.ui;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;

/**
 * Callback receiving the normalized payment that replaced the previous one.
 */
public interface OnPaymentChangedListener {
	public void onPaymentChanged(NormalizedPayment newPayment);
}
