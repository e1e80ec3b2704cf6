/*
 * Callback for changes to the primary or the secondary payment when a payment is split in two.
 */
package com.ixnerex.packages.ui;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;

public interface OnTwoPaymentsChangedListener {

	public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment primaryPayment);
	
	public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment secondaryPayment);
	
}
