/*
 * Callback reporting which promotions filter item the user selected.
 */
package com.ixnerex.hotels.ui;

public interface OnFilterItemClickListener {

	public void notifySelected(HotelPromotionsFilterItem hotelFilter);
	
}
