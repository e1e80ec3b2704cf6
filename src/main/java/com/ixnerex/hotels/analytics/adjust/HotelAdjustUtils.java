/*
 * Builds content id strings for hotel analytics by joining a site and a hotel id as site_id,
 * either for one hotel or for a results list passed through Lists.trim. It also renders these ids
 * quoted, with lists in a bracketed, comma-separated form. HotelAdjustTracker uses the plain ids
 * for helper parameters and the quoted forms for content_id values.
 */
package com.ixnerex.hotels.analytics.adjust;

import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class HotelAdjustUtils {

	private static String HOTEL_ID_FORMAT = "%s_%s";
	
	public static List<String> getHotelContentIds(String site, List<HotelAvailabilityMapi> hotelAvailabilityByCities, int totalIdsToShow) {
		List<HotelAvailabilityMapi> trimmedList = Lists.trim(hotelAvailabilityByCities, totalIdsToShow);
		List<String> hotelIds = new ArrayList<>();
		for (HotelAvailabilityMapi hotelAvailabilityMapi : trimmedList) {
			String formattedId = String.format(HOTEL_ID_FORMAT, site, hotelAvailabilityMapi.getHotel().getId());
			hotelIds.add(formattedId);
		}
		return hotelIds;
	}
	
	public static String getHotelContentId(String site, HotelAvailabilityDetailMapi hotelAvailabilityMapi) {
		return String.format(HOTEL_ID_FORMAT, site, hotelAvailabilityMapi.getHotel().getId());
	}
	
	/**
	 * @param totalIdsToShow amount of ids in the results.
	 */
	public static String getHotelContentIdsAsFormattedString(String site, List<HotelAvailabilityMapi> hotelAvailabilityByCities, int totalIdsToShow) {
		StringBuilder result = new StringBuilder();
		// For example, site AR with hotels 7 and 9 renders as ["AR_7","AR_9"].
		List<String> hotelIds = getHotelContentIds(site, hotelAvailabilityByCities, totalIdsToShow);
		result.append("[");
		if (!hotelIds.isEmpty()) {
			for (String hotelId : hotelIds) {
				addQuotationMarks(result, hotelId);
				result.append(",");
			}
			// Drops the comma after the last id; the isEmpty guard keeps this from deleting the
			// opening bracket, so an empty list renders as [].
			result.deleteCharAt(result.length() - 1);
		}
		result.append("]");
		return result.toString();
	}
	
	public static String getHotelContentIdAsFormattedString(String site, HotelAvailabilityDetailMapi hotelAvailabilityMapi) {
		String hotelContentId = getHotelContentId(site, hotelAvailabilityMapi);
		return addQuotationMarks(hotelContentId);
	}
	
	/**
	 * Appends into the caller's builder and returns it, so the list form and the single-id form
	 * share the same quoting.
	 */
	private static StringBuilder addQuotationMarks(StringBuilder builder, String contentId) {
		builder.append("\"");
		builder.append(contentId);
		builder.append("\"");
		return builder;
	}

	private static String addQuotationMarks(String contentId) {
		StringBuilder result = new StringBuilder();
		addQuotationMarks(result, contentId);
		return result.toString();
	}
}
