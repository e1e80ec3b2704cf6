/*
 * Flight itinerary built from a raw type string and ordered routes, with helpers for the first and
 * last route and for the set of destination cities.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.jdroid.java.collections.Sets;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class FlightItinerary implements Serializable {

	private String type;
	private List<FlightRoute> routes;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FlightRoute> getRoutes() {
		return routes;
	}

	public void setRoutes(List<FlightRoute> routes) {
		this.routes = routes;
	}

	public ItineraryType getItineraryType() {
		return ItineraryType.findByName(type);
	}
	
	public FlightRoute getFirstRoute() {
		return routes != null ? routes.get(0) : null;
	}

	public FlightRoute getLastRoute() {
		return routes != null && routes.size() > 0 ? routes.get(routes.size() - 1) : null;
	}

	public Set<String> getArrivalCityCodes() {
		Set<String> arrivalCityCodes = Sets.newLinkedHashSet();
		// Multi-trip collects each route's final arrival city and then drops the origin city, so
		// routes A->B, B->C, C->A give {B, C}. Other types return only the first route's
		// destination, so a round trip A->B, B->A gives {B}.
		if (ItineraryType.MULTI_TRIP.equals(getItineraryType())) {
			String departureCityCode = getFirstRoute().getFirstSegment().getDepartureCityCode();
			for (FlightRoute flightRoute : routes) {
				arrivalCityCodes.add(flightRoute.getLastSegment().getArrivalCityCode());
			}
			arrivalCityCodes.remove(departureCityCode);
		} else {
			arrivalCityCodes.add(getFirstRoute().getLastSegment().getArrivalCityCode());
		}
		return arrivalCityCodes;
	}

}
