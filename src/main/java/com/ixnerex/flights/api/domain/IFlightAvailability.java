/*
 * Contract for availability that lists its routes and builds an itinerary from an outbound and an
 * inbound choice number.
 */
package com.ixnerex.flights.api.domain;

import java.util.List;

public interface IFlightAvailability {

	public List<? extends IRoute> getRoutes();
	
	public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice);
	
}
