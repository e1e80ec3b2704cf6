/*
 * Holds the intent extra key under which the latest searched cities are passed.
 */
package com.ixnerex.shopping.util;

public class ShoppingIntentConstants {

	public static final String LATEST_SEARCHED_CITIES_EXTRA = "latestSearchedCitiesExtra";

}
