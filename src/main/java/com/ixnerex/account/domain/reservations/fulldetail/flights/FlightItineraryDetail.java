/*
 * Itinerary of at most one outbound and one inbound flight route, built by
 * FlightAvailability.getItinerary. Each has method reports whether that route is set, so an unset
 * inbound makes hasInbound false.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.service.response.FlightRoute;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;

public class FlightItineraryDetail implements IItinerary {

	private FlightRoute outbound;
	private FlightRoute inbound;

	@Override
	public IRoute getOutbound() {
		return outbound;
	}

	@Override
	public boolean hasOutbound() {
		return outbound != null;
	}

	@Override
	public boolean hasInbound() {
		return inbound != null;
	}

	@Override
	public IRoute getInbound() {
		return inbound;
	}

	/**
	 * @param flightRoute the outbound to set
	 */
	public void setOutbound(FlightRoute flightRoute) {
		this.outbound = flightRoute;
	}

	/**
	 * @param flightRoute the inbound to set
	 */
	public void setInbound(FlightRoute flightRoute) {
		this.inbound = flightRoute;
	}
}
