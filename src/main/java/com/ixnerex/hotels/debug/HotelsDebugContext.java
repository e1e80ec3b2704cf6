/*
 * Hotel debug hooks that do nothing here: they return no forced booking response, an empty
 * error-code list, and a launcher with an empty body.
 */
package com.ixnerex.hotels.debug;

import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public class HotelsDebugContext {

	public static String getForcedBookingResponse(HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability, HotelDefinition hotelDefinition) {
		// A null result means no forced booking response is supplied.
		return null;
	}

	public static List<ErrorCode> getDebugErrorCodes() {
		// A new empty list is created on each call.
		return Lists.newArrayList();
	}

	public static void launchActivityDebugSettingsActivity() {
	}
}
