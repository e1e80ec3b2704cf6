/*
 * Names how the user reached a screen. Each constant carries the camel-case string that getName
 * returns, and that string can be spelled differently from the constant.
 */
package com.ixnerex.core.analytics;

public enum NavigationType {

	NORMAL("normal"),
	NEARBY("nearby"),
	OFFER("offer"),
	CROSS_SELLING_FROM_FLIGHT("crossSellingFromFlight"),
	CROSS_SELLING_FROM_HOTEL("crossSellingFromHotel"),
	OPEN_FROM_URL("openFromUrl"),
	OPEN_FROM_WISHLIST("openFromWishlist"),
	HOME_HOTEL_OFFER("homeHoteOffer"),
	PRICE_ALERT("priceAlert");
	
	private String navigation;
	
	NavigationType(String navigation){
		this.navigation = navigation;
	}

	public String getName() {
		return navigation;
	}
	
}
