package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.service.response.FlightRoute;
import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;

import java.util.List;

/**
 * Implementacion de IFlightAvailability con multiples rutas
 */
public class FlightAvailabilityMulti implements IFlightAvailability {

	List<FlightRoute> routes;

	/**
	 * Sets the routes.
	 * 
	 * @param routes the routes to set
	 */
	public void setRoutes(List<FlightRoute> routes) {
		this.routes = routes;
	}

	/**
	 * Gets the routes.
	 * 
	 * @return the routes
	 */
	@Override
	public List<? extends IRoute> getRoutes() {
		// Returns the list passed to setRoutes as is.
		return routes;
	}

	/**
	 * Choices are ignored and null is returned. This form exposes its routes only through
	 * getRoutes.
	 */
	@Override
	public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		return null;
	}

}
