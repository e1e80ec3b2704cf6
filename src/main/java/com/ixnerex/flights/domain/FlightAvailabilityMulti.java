/*
 * A multi-destination offer holding one ordered list of routes and a single wishlist id instead of
 * per-choice ids. It has no choice-based itinerary, since getItinerary always returns null, and
 * its airlines are collected from every route.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;

import java.util.List;
import java.util.Set;

public class FlightAvailabilityMulti extends BaseFlightAvailability {

	private static final long serialVersionUID = 4173393072069763932L;

	private List<Route> routes;
	@JsonIgnore
	private String wishlistId;

	@Override
	public List<IRoute> getRoutes() {
		// Copies into a new list because a List<Route> is not a List<IRoute>; each call returns a
		// fresh list, and a null routes field throws NullPointerException.
		List<IRoute> tmpRoutes = Lists.newArrayList();
		for (Route each : this.routes) {
			tmpRoutes.add(each);
		}
		return tmpRoutes;
	}

	@Override
	public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		return null;
	}

	public void setRoutes(List<Route> routes) {
		this.routes = routes;
	}

	@SuppressWarnings("unchecked")
	public Set<? extends IAirline> getAirlines() {
		// The linked set drops repeated airlines across routes and keeps first-seen order.
		Set<IAirline> airlines = Sets.newLinkedHashSet();
		for (Route each : this.routes) {
			airlines.addAll(each.getAirlines());
		}
		return airlines;
	}

	public void setWishlistId(String wishlistId) {
		this.wishlistId = wishlistId;
	}

	public String getWishlistId() {
		return wishlistId;
	}

	@Override
	public String toString() {
		return "FlightAvailabilityMulti [routes=" + routes + ", wishlistId=" + wishlistId + ", getId()=" + getId() + ", getCurrency()=" + getCurrency() + ", getPrice()=" + getPrice() + ", isFinalPrice()="
				+ isFinalPrice() + ", getAirline()=" + getAirline() + ", getValidatingCarrier()=" + getValidatingCarrier() + "]";
	}

}
