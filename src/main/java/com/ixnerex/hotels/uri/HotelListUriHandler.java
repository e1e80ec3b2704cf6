/*
 * Builds a destination-based HotelSearch from deep links under "search/hotel" and opens the hotel
 * result list. Unlike the detail handlers, every segment here is mandatory: destination at index
 * 2, check-in and check-out at 3 and 4, guests at 5. A shorter path makes a get call throw.
 * HotelsUriGenerator writes this path with PATH_SEARCH_HOTEL[0] when the search dates are valid.
 * Otherwise it falls back to PATH_DEFAULT_SEARCH_HOTEL.
 */
package com.ixnerex.hotels.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public class HotelListUriHandler extends PathPrefixUriHandler<HotelSearch> {

    public static final String[] PATH_SEARCH_HOTEL = { "search/hotel" };
    /**
     * Short form written by the generator when dates are not valid. Its "hotels" first segment and
     * "hl" second segment are what HotelSearchUriHandler reads.
     */
    public static final String PATH_DEFAULT_SEARCH_HOTEL = "hotels/hl";

    @Override
    public String[] getPathPrefixes() {
        return PATH_SEARCH_HOTEL;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri deeplinkUri) {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL);
    }

    @Override
    public HotelSearch parseParameters(CurrentConfiguration currentConfiguration, Uri deeplinkUri) {
        List<String> paramsList = deeplinkUri.getPathSegments();
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.NORMAL_SEARCH_FROM_URL);

        String destinationCode = paramsList.get(2);
        // A numeric code is stored as the destination oid unchanged. Any other code is uppercased
        // into the destination id, so "abc" and "ABC" give the same search.
        if (StringUtils.isNumeric(destinationCode)) {
            hotelSearch.setDestinationOid(destinationCode);
        } else {
            hotelSearch.setDestinationId(destinationCode.toUpperCase());
        }

        hotelSearch.setCheckin(DateUtils.parse(paramsList.get(3), "yyyy-MM-dd"));
        hotelSearch.setCheckout(DateUtils.parse(paramsList.get(4), "yyyy-MM-dd"));

        // check for guests distribution
        boolean multiRoom = false;
        // A plain integer such as "2" sets only the adult count. Text that Integer.valueOf rejects
        // is parsed as a room distribution instead.
        String distribution = paramsList.get(5);
        try {
            Integer adultCount = Integer.valueOf(distribution);
            hotelSearch.setAdultCount(adultCount);
        } catch (NumberFormatException e) {
            multiRoom = true;
        }
        if (multiRoom) {
            // Rooms split on "!", and each room's first "-" field is its adult count while every
            // extra field adds one child. For example, "2!2-3" gives 2 rooms, 4 adults and 1
            // minor.
            String[] rooms = distribution.split("!");
            hotelSearch.setRoomCount(rooms.length);
            int adultsCount = 0;
            int childrenCount = 0;
            for (String room : rooms) {
                String[] roomDistribution = room.split("-");
                adultsCount += Integer.valueOf(roomDistribution[0]);
                childrenCount += roomDistribution.length - 1;
            }
            hotelSearch.setDistribution(distribution);
            hotelSearch.setAdultCount(adultsCount);
            hotelSearch.setMinorCount(childrenCount);
        }
        return hotelSearch;
    }

    @Override
    public Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        return HotelListActivity.getStartIntent(context, currentConfiguration, hotelSearch);
    }
}
