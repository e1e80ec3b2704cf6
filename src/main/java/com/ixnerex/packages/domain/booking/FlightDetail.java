/*
 * Describes a booked package flight: an outbound and an inbound Route, departure and arrival
 * dates, passenger counts by age band, and stops, provider and commercial-policy text. The date
 * setters take strings and parse them with PackageDateUtils.parseCartBookingFlightDate, so Jackson
 * feeds departure_date and arrival_date through that parser. It implements IFlight by exposing
 * each single Route as a one-element list and by reading departure times from the routes. Those
 * IFlight methods therefore need both routes to be set.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.packages.domain.flight.Route;
import com.ixnerex.packages.util.PackageDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FlightDetail implements Serializable, IFlight {

	private static final long serialVersionUID = -975759723882054635L;
	
	private Route outbound;
	private Route inbound;
	
	@JsonProperty("departure_date")
	private Date departure;
	
	@JsonProperty("arrival_date")
	private Date arrival;
	
	@JsonProperty("adult_passengers")
	private int adultPassengers;
	
	@JsonProperty("child_passengers")
	private int childPassengers;
	
	@JsonProperty("infant_passengers")
	private int infantPassengers;
	
	@JsonProperty("stops_description")
	private String stopsDescription;
	
	private String provider;

	@JsonProperty("commercial_policy_description")
	private String commercialPolicyDescription;
	
	public Route getOutbound() {
		return outbound;
	}
	
	public void setOutbound(Route outbound) {
		this.outbound = outbound;
	}
	
	public Route getInbound() {
		return inbound;
	}
	
	public void setInbound(Route inbound) {
		this.inbound = inbound;
	}
	
	public Date getDeparture() {
		return departure;
	}
	
	/**
	 * Takes the raw string rather than a Date so that the parse rule in PackageDateUtils applies;
	 * the field holds whatever that method returns.
	 */
	public void setDeparture(String departureStr) {
		this.departure = PackageDateUtils.parseCartBookingFlightDate(departureStr);
	}
	
	public Date getArrival() {
		return arrival;
	}
	
	public void setArrival(String arrivalStr) {
		this.arrival = PackageDateUtils.parseCartBookingFlightDate(arrivalStr);
	}
	
	public int getAdultPassengers() {
		return adultPassengers;
	}
	
	public void setAdultPassengers(int adultPassengers) {
		this.adultPassengers = adultPassengers;
	}
	
	public int getChildPassengers() {
		return childPassengers;
	}
	
	public void setChildPassengers(int childPassengers) {
		this.childPassengers = childPassengers;
	}
	
	public int getInfantPassengers() {
		return infantPassengers;
	}
	
	public void setInfantPassengers(int infantPassengers) {
		this.infantPassengers = infantPassengers;
	}
	
	public String getStopsDescription() {
		return stopsDescription;
	}
	
	public void setStopsDescription(String stopsDescription) {
		this.stopsDescription = stopsDescription;
	}

	/**
	 * Sums the three counts, so 2 adults, 1 child and 1 infant give 4; an unset count adds 0.
	 */
	public int getPassengerCount() {
		return adultPassengers + childPassengers + infantPassengers;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getCommercialPolicyDescription() {
		return commercialPolicyDescription;
	}

	public void setCommercialPolicyDescription(String commercialPolicyDescription) {
		this.commercialPolicyDescription = commercialPolicyDescription;
	}

	@Override
	public List<? extends IRoute> getOutboundRoutes() {
		// Wraps the single outbound route in a fixed-size list; a null outbound gives a list
		// holding one null, not an empty list.
		return Arrays.asList(outbound);
	}

	@Override
	public List<? extends IRoute> getInboundRoutes() {
		return Arrays.asList(inbound);
	}

	@Override
	public Date getOutboundDepartureDateTime() {
		// Reads through the outbound route, so a null outbound throws NullPointerException; the
		// inbound variant below behaves the same way.
		return this.outbound.getDepartureDateTime();
	}

	@Override
	public Date getInboundDepartureDateTime() {
		return this.inbound.getDepartureDateTime();
	}

	@Override
	public String getId() {
		// No identifier is stored, so every instance reports the same constant id.
		return "";
	}
	
}
