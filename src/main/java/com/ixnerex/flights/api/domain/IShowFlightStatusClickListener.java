/*
 * Callback to show the status of a flight identified by airline, flight number and departure date.
 */
package com.ixnerex.flights.api.domain;

import java.util.Date;

public interface IShowFlightStatusClickListener {
	
	public void onShowFlightStatusClick(IAirline airline, String flightNumber, Date departureDate);
}
