/*
 * Hotel date helpers, adding a day, short month and year pattern.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.core.util.CoreDateUtils;

public class HotelDateUtils extends CoreDateUtils {
	
	public static final String BOOKING_DETAILS_DATE_FORMAT = "dd MMM yyyy";

}
