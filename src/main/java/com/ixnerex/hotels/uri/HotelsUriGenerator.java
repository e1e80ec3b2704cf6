/*
 * Builds shareable hotel URLs in the shapes the handlers above parse, starting from the
 * country-specific base of the UriGenerator parent. Each public method first checks the search's
 * dates with areDatesValid. When they are valid, it writes the full dated path ending in the guest
 * distribution. Otherwise it writes the short fallback path that HotelSearchUriHandler accepts.
 */
package com.ixnerex.hotels.uri;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;
import com.ixnerex.hotels.domain.HotelSearch;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class HotelsUriGenerator extends UriGenerator {

    public static String getHotelSearchUrl(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        StringBuilder builder = new StringBuilder(getUrlBaseWithCountry(currentConfiguration)).append("/");

        Date checkInDate = hotelSearch.getCheckin();
        Date checkOutDate = hotelSearch.getCheckout();
        // With destination "abc" and distribution "2", valid dates give
        // base/search/hotel/ABC/<checkin>/<checkout>/2. Invalid dates give base/hotels/hl/ABC.
        if (hotelSearch.areDatesValid(checkInDate, checkOutDate)) {
            builder.append(HotelListUriHandler.PATH_SEARCH_HOTEL[0]).append("/");
            builder.append(getDestinationCity(hotelSearch).toUpperCase());
            builder.append("/").append(DateUtils.format(checkInDate, "yyyy-MM-dd"));
            builder.append("/").append(DateUtils.format(checkOutDate, "yyyy-MM-dd"));
            builder.append("/").append(hotelSearch.getDistribution());
        } else {
            builder.append(HotelListUriHandler.PATH_DEFAULT_SEARCH_HOTEL).append("/").append(
                getDestinationCity(hotelSearch).toUpperCase());
        }

        return builder.toString();
    }

    private static String getDestinationCity(HotelSearch hotelSearch) {
        String destinationId;
        // The destination id wins when set. Otherwise the destination city's code is used, so one
        // of the two must be present.
        if (hotelSearch.getDestinationId() != null) {
            destinationId = hotelSearch.getDestinationId();
        } else {
            destinationId = hotelSearch.getDestinationCity().getCode();
        }
        return destinationId;
    }

    /**
     * The hotel id comes from the argument, not from hotelSearch; the search supplies only dates
     * and distribution.
     */
    public static String getHotelDetailUrl(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, String hotelId) {
        StringBuilder builder = new StringBuilder(getUrlBaseWithCountry(currentConfiguration)).append("/");

        Date checkIn = hotelSearch.getCheckin();
        Date checkOut = hotelSearch.getCheckout();
        if (hotelSearch.areDatesValid(checkIn, checkOut)) {
            builder.append(DetailsHotelUriHandler.PATH_DETAILS_HOTEL[0]).append("/");
            builder.append(hotelId).append("/");
            builder.append(DateUtils.format(checkIn, "yyyy-MM-dd"));
            builder.append("/").append(DateUtils.format(checkOut, "yyyy-MM-dd"));
            builder.append("/").append(hotelSearch.getDistribution());
        } else {
            // The prefix already ends in "h-", so hotel id 42 yields base/hotels/h-42.
            builder.append(DetailsHotelUriHandler.PATH_DEFAULT_DETAILS_HOTEL).append(hotelId);
        }

        return builder.toString();

    }
}
