package com.ixnerex.flights.ui;

import com.ixnerex.flights.domain.BaseFlightAvailability;

public interface FlightAvailabilitySelectionListener {

	/**
	 * Choices may be null when no leg was chosen.
	 */
	public void onSelectedFlightAvailability(BaseFlightAvailability selectedBaseFlightAvailability, Integer outboundChoice, Integer inboundChoice, Integer selectedItemIndex);
}
