package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.service.response.FlightRoute;
import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;

import java.util.List;

/**
 * Implementacion de IFlightAvailability con una ruta de ida y una de vuelta
 */
public class FlightAvailability implements IFlightAvailability {

	private FlightRoute outbound;
	private FlightRoute inbound;

	/**
	 * This round-trip form exposes its routes only through getItinerary, and returns null here.
	 */
	@Override
	public List<? extends IRoute> getRoutes() {
		return null;
	}

	@Override
	public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		FlightItineraryDetail flightItineraryDetail = new FlightItineraryDetail();
		flightItineraryDetail.setInbound(inbound);
		flightItineraryDetail.setOutbound(outbound);
		return flightItineraryDetail;
	}

	/**
	 * @param outbound the outbound to set
	 */
	public void setOutbound(FlightRoute outbound) {
		this.outbound = outbound;
	}

	/**
	 * @param inbound the inbound to set
	 */
	public void setInbound(FlightRoute inbound) {
		this.inbound = inbound;
	}

}
