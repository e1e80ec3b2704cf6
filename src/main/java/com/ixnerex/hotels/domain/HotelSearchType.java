/*
 * Enumerates the kinds of hotel search; each constant bundles an analytics event name, a
 * NavigationType and a flag for whether the search goes by hotel id, read back through the three
 * getters.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.core.analytics.NavigationType;

public enum HotelSearchType {

	/**
	 * Constructor arguments are, in order, event name, navigation type and id-search flag; several
	 * constants share one NavigationType, e.g. OPEN_FROM_URL for both URL searches.
	 */
	NORMAL_SEARCH("searchHotels", NavigationType.NORMAL, false),
	NEARBY("searchNearbyHotels", NavigationType.NEARBY, false),
	LANDING_SALES("searchHotelOffers", NavigationType.OFFER, true),
	CROSS_SELLING_FROM_FLIGHT("searchHotelsCrossSelling", NavigationType.CROSS_SELLING_FROM_FLIGHT, false),
	NORMAL_ID_SEARCH("searchHotelsById", NavigationType.NORMAL, true),
	ID_SEARCH_FROM_URL("searchHotelsByIdFromUrl", NavigationType.OPEN_FROM_URL, true),
	NORMAL_SEARCH_FROM_URL("searchHotelsFromUrl", NavigationType.OPEN_FROM_URL, false),
	HOME_HOTEL_OFFER("homeHotelOffer", NavigationType.HOME_HOTEL_OFFER, true),
	ID_SEARCH_FROM_WISHLIST("searchHotelsByIdFromWishlist", NavigationType.OPEN_FROM_WISHLIST, true),
	NORMAL_SEARCH_FROM_WISHLIST("searchHotelsFromWishlist", NavigationType.OPEN_FROM_WISHLIST, true),
	ID_SEARCH_PRICE_ALERT("idSearchPriceAlert", NavigationType.PRICE_ALERT, true);

	private String event;
	private NavigationType navigationType;
	/**
	 * Boxed Boolean, but every constant passes a literal, so isIdSearch never returns null.
	 */
	private Boolean isIdSearch;

	// SPRING >> Este constructor tiene que declararse debajo de los enums
	HotelSearchType(String event, NavigationType navigationType, Boolean isIdSearch) {
		this.event = event;
		this.navigationType = navigationType;
		this.isIdSearch = isIdSearch;
	}

	public String getEventName() {
		return event;
	}

	public NavigationType getNavigationType() {
		return navigationType;
	}

	public Boolean isIdSearch() {
		return isIdSearch;
	}

}
