/*
 * Adds nothing to the core Airport except its own serialVersionUID. All fields and accessors come
 * from the parent.
 */
package com.ixnerex.flights.service.response;

import com.ixnerex.core.domain.flight.Airport;

/**
 * Airport closest to a location: its code and name, and the code and name of its city and the
 * code of its country.
 */
public class NearestAirportResponse extends Airport {

	private static final long serialVersionUID = -8098520287101212930L;
}
