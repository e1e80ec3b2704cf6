/*
 * Callback that delivers the user's date choice: whether nights apply, the selected nights and the
 * selected months.
 */
package com.ixnerex.shopping.ui.pricealerts;

import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;

import java.util.ArrayList;

public interface OnSelectDateListener {
	public void onSelectDate(boolean enableNights, PriceAlertNights selectedNights, ArrayList<String> selectedMonths);
}
