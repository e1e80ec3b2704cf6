/*
 * Reservation state contract; name() lets an enum such as FlightFullReservationStateColor
 * implement it directly.
 */
package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.core.domain.ProductType;

public interface IReservationState {
	
    String name();
	
	int getBackgroundResId();
	
	public int getDescriptionResId(ProductType productType);
	
	public boolean isRefreshable();
}
