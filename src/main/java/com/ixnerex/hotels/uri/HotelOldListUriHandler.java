/*
 * Parses the older "hoteles/search/city" and "hoteis/search/city" deep links into a
 * destination-based HotelSearch and opens the hotel result list. The three prefix segments push
 * the fields one position right of HotelListUriHandler: destination at 3, dates at 4 and 5, guests
 * at 6, all required. The destination is stored exactly as given, with no numeric oid branch and
 * no uppercasing.
 */
package com.ixnerex.hotels.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.jdroid.java.date.DateUtils;

import java.util.List;

@Deprecated
public class HotelOldListUriHandler extends PathPrefixUriHandler<HotelSearch> {

    public static final String[] PATH_SEARCH_HOTEL = {"hoteles/search/city", "hoteis/search/city"};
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

        // Stored verbatim, so its case reaches HotelSearch as it appeared in the link.
        String destinationId = paramsList.get(3);
        hotelSearch.setDestinationId(destinationId);
        hotelSearch.setCheckin(DateUtils.parse(paramsList.get(4), "yyyy-MM-dd"));
        hotelSearch.setCheckout(DateUtils.parse(paramsList.get(5), "yyyy-MM-dd"));

        // check for guests distribution
        boolean multiRoom = false;
        // A single integer is an adult count only. Anything Integer.valueOf rejects falls through
        // to the distribution parse below.
        String distribution = paramsList.get(6);
        try {
            Integer adultCount = Integer.valueOf(distribution);
            hotelSearch.setAdultCount(adultCount);
        } catch (NumberFormatException e) {
            multiRoom = true;
        }
        if (multiRoom) {
            // For example, "3-1-2" is one room with 3 adults and two "-" fields after the first,
            // so 2 minors. The raw text is also stored as the distribution.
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
