/*
 * Joins site, origin and destination with underscores; a null part appears as the text null.
 */
package com.ixnerex.flights.analytics.adjust;

public class FlightsAdjustUtils {
	
	public static String getFlightContentIds(String site, String origin, String destination) {
		StringBuilder contentId = new StringBuilder();
		contentId.append(site).append("_")
		.append(origin).append("_")
		.append(destination);
		return contentId.toString();
	}
}
