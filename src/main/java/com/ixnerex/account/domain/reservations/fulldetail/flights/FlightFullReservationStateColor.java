/*
 * Flight reservation states, each tied to a background color resource. Every state is refreshable,
 * and none supplies a description resource.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservationState;
import com.ixnerex.core.domain.ProductType;

public enum FlightFullReservationStateColor implements IReservationState{

	FLIGHT_NOT_ISSUE(R.color.yellow),
	FLIGHT_CANCELED(R.color.red),
	FLIGHT_OPENED(R.color.yellow),
	FLIGHT_ISSUED(R.color.green),
	FLIGHT_DAY(R.color.green),
	FLIGHT_PARTIALLY_CONSUMED(R.color.green),
	FLIGHT_CONSUMED(R.color.green),
	OPENING_TICKETS(R.color.yellow),
	RESCHEDULING(R.color.red),
	CHANGING_FLIGHT(R.color.yellow),
	CANCELING_FLIGHT(R.color.yellow);

	private int resBackgroundColor;

	private FlightFullReservationStateColor(int resColor){
		resBackgroundColor = resColor;
	}

	/**
	 * @return the resId
	 */
	@Override
	public int getBackgroundResId() {
		return resBackgroundColor;
	}
	
    @Override
    public boolean isRefreshable() {
        return true;
    }

	/**
	 * Case-insensitive lookup by constant name; unlike ItineraryType.findByName, an unknown or
	 * null name returns null without logging.
	 */
	public static FlightFullReservationStateColor findByName(String name) {
		FlightFullReservationStateColor reservationState = null;
		for (FlightFullReservationStateColor each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				reservationState = each;
				break;
			}
		}
		return reservationState;
	}

	@Override
	public int getDescriptionResId(ProductType productType) {
		// Returns -1 for every state and product type; MapiTransactionTimeLine carries the
		// description as text instead.
		return -1;
	}
}
