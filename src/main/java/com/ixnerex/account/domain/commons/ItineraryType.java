package com.ixnerex.account.domain.commons;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Itinerary Type:<br>
 * ROUND_TRIP,<br>
 * ONE_WAY,<br>
 * MULTI_TRIP
 * 
 */
public enum ItineraryType {
	
	/** RoundTrip. */
	ROUND_TRIP("RoundTrip"), 
	/** OneWay. */
	ONE_WAY("OneWay"), 
	/** MultipleDestination. */
	MULTI_TRIP("MultipleDestination");
	
	/**
	 * Name used on the wishlist side, which can differ from the enum name, e.g. MULTI_TRIP maps to
	 * "MultipleDestination".
	 */
	private String wishlistName;
	
	@Deprecated
	private ItineraryType(String wishlistName) {
		this.wishlistName = wishlistName;
	}
	
	public String getWishlistName() {
		return wishlistName;
	}

	/**
	 * Find by name.
	 * 
	 * @param name the name
	 * @return the itinerary type
	 */
	public static ItineraryType findByName(String name) {
		ItineraryType itineraryType = null;
		for (ItineraryType each : values()) {
			// Matching ignores case. A null name matches nothing, because equalsIgnoreCase(null)
			// is false.
			if (each.name().equalsIgnoreCase(name)) {
				itineraryType = each;
				break;
			}
		}
		// An unknown name is logged as a warning and yields null rather than an exception, so
		// callers must handle null.
		if (itineraryType == null) {
			AbstractApplication.get().getExceptionHandler().logWarningException("The ItineraryType with name [" + name + "] is unknown");
		}
		return itineraryType;
	}

	/**
	 * Find by wishlist name.
	 * 
	 * @param wishlistName the wishlist name
	 * @return the itinerary type
	 */
	public static ItineraryType findByWishlistName(String wishlistName) {
		ItineraryType itineraryType = null;
		for (ItineraryType each : values()) {
			// Compares against the wishlist name, not name(), also ignoring case.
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
