/*
 * Latest known state of a reservation's transaction: when it was last updated, whether it is
 * canceled, its current state and how that state is displayed.
 */
package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.core.domain.ProductType;

import java.util.Date;

public interface ITransactionTimeLine {
	public Date getLastUpdateDate();
	public boolean isCanceled();
	public IReservationState getState();
	public boolean hasReservationState(IReservationState reservationState);
	public int getBackgroundResId();
	public String getReservationDescription(ProductType productType);
	public boolean isRefreshable();
}
