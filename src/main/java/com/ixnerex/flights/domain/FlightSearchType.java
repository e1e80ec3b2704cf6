/*
 * Lists the ways a flight search can start. Each constant pairs an event name string with a
 * navigation type; four constants share OPEN_FROM_URL.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.core.analytics.NavigationType;

public enum FlightSearchType {

	NORMAL_SEARCH("searchFlights", NavigationType.NORMAL),
	LANDING_SALES("searchFlightOffers", NavigationType.OFFER),
	CROSS_SELLING_FROM_HOTEL("searchFlightsCrossSelling", NavigationType.CROSS_SELLING_FROM_HOTEL),
	ID_SEARCH("searchFlightsByIdFromUrl", NavigationType.OPEN_FROM_URL),
	NORMAL_SEARCH_FROM_URL("searchFlightsFromUrl", NavigationType.OPEN_FROM_URL),
	NORMAL_SEARCH_FROM_WISHLIST("searchFlightsFromWishlist", NavigationType.OPEN_FROM_URL),
	NORMAL_SEARCH_FROM_PRICE_ALERT_NOTIFICATION("searchFlightsFromPriceAlertNotification", NavigationType.OPEN_FROM_URL);
	
	private NavigationType navigationType;
	private String event;
	
	private FlightSearchType(String event, NavigationType navigationType) {
		this.event = event;
		this.navigationType = navigationType;
	}

	public String getEventName() {
		return event;
	}
	
	public NavigationType getNavigationType() {
		return navigationType;
	}
}
