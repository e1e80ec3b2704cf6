package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.domain.reservations.fulldetail.IReservationState;
import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * Timeline whose date, state and description are fixed by the constructor, since there are no
 * setters.
 */
public class MapiTransactionTimeLine implements ITransactionTimeLine,Serializable{

	private Date lastUpdateDate;
    private FlightFullReservationStateColor reservationState;
	private String reservationStateDescription;

    public MapiTransactionTimeLine(Date lastUpdateDate, FlightFullReservationStateColor reservationState, String reservationStateDescription) {
		super();
		this.lastUpdateDate = lastUpdateDate;
		this.reservationState = reservationState;
		this.reservationStateDescription = reservationStateDescription;

	}

	@Override
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	@Override
	public boolean isCanceled() {
        // Comparing on the constant makes a null state count as not canceled.
        return FlightFullReservationStateColor.FLIGHT_CANCELED.equals(reservationState);
	}

    @Override
    public IReservationState getState() {
        return reservationState;
    }

	@Override
	public int getBackgroundResId() {
		// Throws NullPointerException when the timeline was built with a null state.
		return reservationState.getBackgroundResId();
	}

	@Override
	public String getReservationDescription(ProductType productType) {
		// Ignores productType and returns the same text for every product.
		return reservationStateDescription;
	}

    @Override
    public boolean isRefreshable() {
        // True whatever the state, including FLIGHT_CANCELED.
        return true;
    }

    @Override
    public boolean hasReservationState(IReservationState reservationState) {
        // Compares by name, so a state from another IReservationState type with the same name also
        // matches; a null argument throws NullPointerException when a state is set.
        return getState() != null && reservationState.name().equals(getState().name());
    }

}
