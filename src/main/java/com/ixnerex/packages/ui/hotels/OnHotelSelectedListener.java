/*
 * A callback that reports a chosen hotel availability, together with the cart and package search
 * it belongs to.
 */
package com.ixnerex.packages.ui.hotels;

import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.HotelAvailability;

public interface OnHotelSelectedListener {
	
	public void onHotelSelected(HotelAvailability hotelAvailability, Cart cart, PackageSearch2 packageSearch2);
}
