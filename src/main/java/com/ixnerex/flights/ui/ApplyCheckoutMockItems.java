/*
 * Callback that receives a list of SpinnerChoiceItem checkout choices to apply.
 */
package com.ixnerex.flights.ui;

import java.util.List;

public interface ApplyCheckoutMockItems {
	
	public void onApplyCheckoutMockItems(List<SpinnerChoiceItem> checkoutItems);
}
