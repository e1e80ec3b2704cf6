/*
 * Builds a minimal HotelAvailabilityMapi that wraps a HotelMapi holding only a hotel id, taken
 * either from a search or from a plain string.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;

public class HotelDomainUtils {

    public static HotelAvailabilityMapi createHotelAvailabilityMapi(final HotelSearch hotelSearch) {
        final HotelMapi hotel = new HotelMapi();
        final HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
        hotelSearch.setHotelId(hotelSearch.getHotelId());
        // The numeric search id is turned into its decimal string, the same form the String
        // overload takes.
        hotel.setId(Long.toString(hotelSearch.getHotelId()));
        hotelAvailability.setHotel(hotel);
        return hotelAvailability;
    }

    public static HotelAvailabilityMapi createHotelAvailabilityMapi(final String hotelId) {
        final HotelMapi hotel = new HotelMapi();
        final HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
        hotel.setId(hotelId);
        hotelAvailability.setHotel(hotel);
        return hotelAvailability;
    }
}
