/*
 * Holds the shared key string for passing a category item as an intent extra.
 */
package com.ixnerex.cars.util;

public class CarIntentConstants {

	public static final String CATEGORY_ITEM_EXTRA = "categoryItemExtra";

}
