/*
 * Parses booking dates of the form year-month-day, T, hour:minute:second and a literal Z, using
 * the inherited parse.
 */
package com.ixnerex.ticketstours.utils;

import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class TicketsToursDateUtils extends CoreDateUtils {

	public static Date parseDestinationServicesBookingDate(String dateString) {
		return parse(dateString, "yyyy-MM-dd'T'HH:mm:ss'Z'", false);
	}
}
