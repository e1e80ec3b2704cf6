package com.ixnerex.flights.ui;

import com.ixnerex.flights.domain.BaseFlightAvailability;

public interface FlightAvailabilitySelectionListener {

	/**
	 * Positions may be null when no leg was chosen at that index.
	 */
	public void onSelectedFlightAvailability(BaseFlightAvailability selectedBaseFlightAvailability, Integer outboundPosition, Integer inboundPosition, Integer selectedItemIndex);
}
