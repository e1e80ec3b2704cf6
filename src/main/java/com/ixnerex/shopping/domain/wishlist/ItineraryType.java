/*
 * Lists the three itinerary kinds, each paired with the name used in wishlist data. Its two
 * case-insensitive lookups log a warning and return null when nothing matches.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.commons.android.AbstractApplication;

public enum ItineraryType {

	ROUND_TRIP("RoundTrip"), ONE_WAY("OneWay"), MULTI_TRIP("MultipleDestination");

	private String wishlistName;

	@Deprecated
	ItineraryType(String wishlistName) {
		this.wishlistName = wishlistName;
	}

	public String getWishlistName() {
		return wishlistName;
	}

	/**
	 * Matches the constant name, so "one_way" gives ONE_WAY; a null name matches nothing.
	 */
	public static ItineraryType findByName(String name) {
		ItineraryType itineraryType = null;
		for (ItineraryType each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				itineraryType = each;
				break;
			}
		}
		if (itineraryType == null) {
			AbstractApplication.get().getExceptionHandler().logWarningException("The ItineraryType with name [" + name + "] is unknown");
		}
		return itineraryType;
	}

	/**
	 * Matches the wishlist name instead, so "multipledestination" gives MULTI_TRIP.
	 */
	public static ItineraryType findByWishlistName(String wishlistName) {
		ItineraryType itineraryType = null;
		for (ItineraryType each : values()) {
			if (each.wishlistName.equalsIgnoreCase(wishlistName)) {
				itineraryType = each;
				break;
			}
		}
		if (itineraryType == null) {
			AbstractApplication.get().getExceptionHandler().logWarningException("The ItineraryType with wishlistname [" + wishlistName + "] is unknown");
		}
		return itineraryType;
	}

}
