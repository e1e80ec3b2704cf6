/*
 * Supplies the class of the fragment used for the price alert grid.
 */
package com.ixnerex.shopping.api;

public interface PriceAlertGridFragmentProvider {

	public Class getPriceAlertGridFragment();
}
