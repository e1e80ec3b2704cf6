/*
 * One priced flight offer with its airline, airports and outbound and inbound route lists, exposed
 * through the IFlight interface. Either route list may be null or empty. The hasOutboundRoutes and
 * hasInboundRoutes checks guard the departure-time and choice helpers, so a missing leg makes them
 * return null or false rather than throw.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.packages.domain.Price;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Flight implements Serializable, Identifiable, IFlight {

	private static final long serialVersionUID = -8591538018950929958L;

	private String id;
	private Price price;
	private Airline airline;
	private List<Airport> airports;
	private List<Route> outbound;
	private List<Route> inbound;


	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public Airline getAirline() {
		return airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	public List<Airport> getAirports() {
		return airports;
	}

	public void setAirports(List<Airport> airports) {
		this.airports = airports;
	}

	public List<Route> getOutbound() {
		return outbound;
	}

	public void setOutbound(List<Route> outbound) {
		this.outbound = outbound;
	}

	public List<Route> getInbound() {
		return inbound;
	}

	public void setInbound(List<Route> inbound) {
		this.inbound = inbound;
	}

	@Override
	public List<? extends IRoute> getOutboundRoutes() {
		return getOutbound();
	}

	@Override
	public List<? extends IRoute> getInboundRoutes() {
		return getInbound();
	}

	@Override
	public Date getOutboundDepartureDateTime() {
		// Departure of the first outbound route, which Route takes from its own first segment;
		// null when there is no outbound route.
		Date departureDateTime = null;
		if (hasOutboundRoutes()) {
			departureDateTime = getOutbound().get(0).getDepartureDateTime();
		}
		return departureDateTime;
	}

	@Override
	public Date getInboundDepartureDateTime() {
		Date departureDateTime = null;
		if (hasInboundRoutes()) {
			departureDateTime = getInbound().get(0).getDepartureDateTime();
		}
		return departureDateTime;
	}

	public boolean hasInboundRoutes() {
		return inbound != null && !inbound.isEmpty();
	}

	public boolean hasOutboundRoutes() {
		return outbound != null && !outbound.isEmpty();
	}

	/**
	 * Scans the outbound routes for one whose choice equals the given value by Integer.equals; for
	 * example, choices 1 and 2 with choice 2 give true. A null choice or no routes gives false.
	 */
	public boolean containsOutboundChoice(Integer choice) {
		if (choice != null && hasOutboundRoutes()) {
			for (Route route : outbound) {
				if (choice.equals(route.getChoice())) { return true; }
			}
		}
		return false;
	}

	/**
	 * Same rule as the outbound check, applied to the inbound list, so a flight with no inbound
	 * routes answers false.
	 */
	public boolean containsInboundChoice(Integer choice) {
		if (choice != null && hasInboundRoutes()) {
			for (Route route : inbound) {
				if (choice.equals(route.getChoice())) { return true; }
			}
		}
		return false;
	}

}
