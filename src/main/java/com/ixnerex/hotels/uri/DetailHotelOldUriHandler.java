/*
 * Turns a deep link whose path starts with "hoteles/detail" or "hoteis/detail" into a hotel-id
 * HotelSearch, then opens the hotel list screen with that hotel's details. The base handler is
 * given the prefixes, the hotel product check, the parser and the intent builder. The HotelSearch
 * that parseParameters returns is what createStartIntent receives. Path segments are positional
 * and only the hotel id is required. Check-in, check-out and guests are read only when the path is
 * long enough to contain them.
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
public class DetailHotelOldUriHandler extends PathPrefixUriHandler<HotelSearch> {

    public static final String[] PATH_DETAILS_HOTEL = {"hoteles/detail", "hoteis/detail"};

    @Override
    public String[] getPathPrefixes() {
        return PATH_DETAILS_HOTEL;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri deeplinkUri) {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL);
    }

    @Override
    public HotelSearch parseParameters(CurrentConfiguration currentConfiguration, Uri deeplinkUri) {
        List<String> paramsList = deeplinkUri.getPathSegments();

        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.ID_SEARCH_FROM_URL);
        // Segments 0 and 1 are the prefix, so the id sits at index 2. A missing or non-numeric id
        // makes get or Long.valueOf throw.
        hotelSearch.setHotelId(Long.valueOf(paramsList.get(2)));

        // parse checkin and checkout dates
        if (paramsList.size() > 3) {
            // Each optional segment is read only if every segment before it exists, so a guest
            // segment can never be given without both dates.
            hotelSearch.setCheckin(DateUtils.parse(paramsList.get(3), "yyyy-MM-dd"));
        }

        if (paramsList.size() > 4) {
            hotelSearch.setCheckout(DateUtils.parse(paramsList.get(4), "yyyy-MM-dd"));
        }

        // check for guests distribution
        if (paramsList.size() > 5) {
            // A plain integer guest segment such as "3" sets only the adult count and leaves room
            // count and distribution as the constructor left them. Anything else is treated as a
            // multi-room distribution.
            boolean multiRoom = false;
            try {
                Integer adultCount = Integer.valueOf(paramsList.get(5));
                hotelSearch.setAdultCount(adultCount);
            } catch (NumberFormatException e) {
                multiRoom = true;
            }
            if (multiRoom) {
                String distribution = paramsList.get(5);
                // Rooms are separated by "!". Each room gives adults first, then one "-" entry per
                // child. For example, "2-5!1" gives 2 rooms, 2+1 = 3 adults and 1 minor, and the
                // raw string is kept as the distribution.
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
        }
        return hotelSearch;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        return HotelListActivity.getStartIntentWithDetails(context, currentConfiguration, hotelSearch);
    }
}
