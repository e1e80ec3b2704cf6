/*
 * Holds a one-way or round-trip offer as separate outbound and inbound route lists read from JSON.
 * Itineraries are built lazily as every outbound paired with every inbound (or each outbound alone
 * when there is no inbound) and cached. filterItineraries can later narrow that cache, which also
 * changes getFlightsCount. Routes are picked by their choice numbers through Route.findByChoice,
 * and wishlist ids are stored per (outbound choice, inbound choice) pair.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.core.util.Pair;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightAvailability extends BaseFlightAvailability implements IFlight {

	private static final long serialVersionUID = -5733582357113187699L;

	/**
	 * Derived, not serialized; null means not built yet, and after filterItineraries it holds only
	 * the matching subset.
	 */
	@JsonIgnore
	private List<Itinerary> itineraries;
	@JsonProperty("outbound")
	private List<Route> outboundRoutes;
	@JsonProperty("inbound")
	private List<Route> inboundRoutes;
	@JsonIgnore
	private Map<Pair<Integer, Integer>, String> wishlistIdMap;

	public List<Itinerary> getItineraries() {
		// Builds on first use; if outboundRoutes is null nothing is built and null is returned.
		if (itineraries == null) {
			buildItineraries();
		}
		return itineraries;
	}

	public Itinerary getItinerary(int itineraryIndex) {
		// Indexes the cached list in outbound-major order: with 2 outbounds and 3 inbounds, index
		// 4 is the second outbound with the second inbound, unless the list has been filtered.
		return getItineraries().get(itineraryIndex);
	}

	@Override
	public List<IRoute> getRoutes() {
		// Routes of this type are exposed through getOutboundRoutes and getInboundRoutes, not
		// here.
		return null;
	}

	@Override
	public Itinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		Itinerary itinerary = null;

		// Creates a new Itinerary on each call instead of reading the cached list, and returns
		// null when there are no outbound routes.
		if (this.hasOutboundRoutes()) {
			Route outbound = Route.findByChoice(this.outboundRoutes, outboundChoice);
			Route inbound = Route.findByChoice(this.inboundRoutes, inboundChoice);
			itinerary = new Itinerary(outbound, inbound);
		}
		return itinerary;
	}

	public boolean hasItinerary(Integer outboundChoice, Integer inboundChoice) {
		// True when the outbound choice is found and either there are no inbound routes or the
		// inbound choice is found too.
		return Route.findByChoice(this.outboundRoutes, outboundChoice) != null &&
				(!hasInboundRoutes() || Route.findByChoice(this.inboundRoutes, inboundChoice) != null);
	}

	public void setOutboundRoutes(List<Route> outboundRoutes) {
		this.outboundRoutes = outboundRoutes;
	}

	@Override
	public List<Route> getOutboundRoutes() {
		return outboundRoutes;
	}

	public boolean hasOutboundRoutes() {
		return outboundRoutes != null && !outboundRoutes.isEmpty();
	}

	public void setInboundRoutes(List<Route> inboundRoutes) {
		this.inboundRoutes = inboundRoutes;
	}

	@Override
	public List<Route> getInboundRoutes() {
		return inboundRoutes;
	}

	public boolean hasInboundRoutes() {
		return inboundRoutes != null && !inboundRoutes.isEmpty();
	}

	public void filterItineraries(Integer outboundChoice, Integer inboundChoice) {
		List<Itinerary> itineraries = getItineraries();
		List<Itinerary> filteredItineraries = Lists.newArrayList();

		for (Itinerary itinerary : itineraries) {
			Route outbound = itinerary.getOutbound();
			Route inbound = itinerary.getInbound();
			// Keeps an itinerary when its outbound choice matches and either its inbound choice
			// matches or both it and inboundChoice are absent. Each outbound must be non-null
			// because getChoice is called on it directly.
			if (outbound.getChoice().equals(outboundChoice) &&
					((inbound != null && inbound.getChoice().equals(inboundChoice)) || (inbound == null && inboundChoice == null))) {
				filteredItineraries.add(itinerary);
			}
		}
		// Replaces the cache, so later getItineraries, getItinerary(int) and getFlightsCount see
		// only the filtered list.
		this.itineraries = filteredItineraries;
	}

	public int getFlightsCount() {
		int flightsCount = 0;
		// Uses the built or filtered list size when present, otherwise the number of possible
		// pairs: 3 outbounds and 4 inbounds give 12.
		if (itineraries != null) {
			flightsCount = itineraries.size();
		} else if (hasOutboundRoutes()) {
			if (hasInboundRoutes()) {
				flightsCount = outboundRoutes.size() * inboundRoutes.size();
			} else {
				flightsCount = outboundRoutes.size();
			}
		}
		return flightsCount;
	}

	public void setWishlistId(Integer outboundChoice, Integer inboundChoice, String wishlistId) {
		if (wishlistIdMap == null) {
			wishlistIdMap = new HashMap<Pair<Integer, Integer>, String>();
		}
		wishlistIdMap.put(new Pair<Integer, Integer>(outboundChoice, inboundChoice), wishlistId);
	}

	public String getWishlistId(Integer outboundChoice, Integer inboundChoice) {
		String wishlistId = null;
		// When both choices are null no lookup is made and null is returned, even if an id was
		// stored under that pair.
		if (wishlistIdMap != null && (outboundChoice != null || inboundChoice != null)) {
			wishlistId = wishlistIdMap.get(new Pair<Integer, Integer>(outboundChoice, inboundChoice));
		}
		return wishlistId;
	}

	@Override
	public Date getOutboundDepartureDateTime() {
		Date departureDateTime = null;
		if (this.hasOutboundRoutes()) {
			// Departure of the first outbound route, or null when there are none.
			departureDateTime = this.getOutboundRoutes().get(0).getDepartureDateTime();
		}
		return departureDateTime;
	}

	@Override
	public Date getInboundDepartureDateTime() {
		Date departureDateTime = null;
		if (this.hasInboundRoutes()) {
			departureDateTime = this.getInboundRoutes().get(0).getDepartureDateTime();
		}
		return departureDateTime;
	}

	private void buildItineraries() {
		// An empty outbound list yields an empty, non-null itinerary list.
		if (itineraries == null && outboundRoutes != null) {
			itineraries = Lists.newArrayList();

			// An empty inbound list is treated the same as none, giving one-way itineraries.
			if (inboundRoutes != null && !inboundRoutes.isEmpty()) {
				for (Route outbound : outboundRoutes) {
					for (Route inbound : inboundRoutes) {
						addItinerary(itineraries, outbound, inbound);
					}
				}
			} else {
				for (Route outbound : outboundRoutes) {
					addItinerary(itineraries, outbound, null);
				}
			}
		}
	}

	private void addItinerary(List<Itinerary> itineraries, Route outbound, Route inbound) {

		Itinerary itinerary = new Itinerary(outbound, inbound);
		itineraries.add(itinerary);
	}

	@Override
	public String toString() {
		// Reads the itineraries field directly, so printing never triggers building it.
		return "FlightAvailability [itineraries=" + itineraries + ", outboundRoutes=" + outboundRoutes + ", inboundRoutes=" + inboundRoutes + ", getCurrency()=" + getCurrency() + ", getPrice()="
				+ getPrice() + ", isFinalPrice()=" + isFinalPrice() + ", getAirline()=" + getAirline() + ", getValidatingCarrier()=" + getValidatingCarrier() + ", getPriceDetail()=" + getPriceDetail() + "]";
	}
}
