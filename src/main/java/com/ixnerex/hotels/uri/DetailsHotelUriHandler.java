/*
 * Parses deep links under "search/hotel/details" into a hotel-id HotelSearch and opens the hotel
 * list screen with that hotel's details. The path is positional: three prefix segments, then hotel
 * id, check-in, check-out and guests. The last three are optional and read only when present.
 * HotelsUriGenerator writes this shape when the search dates are valid. Otherwise it appends the
 * id straight after PATH_DEFAULT_DETAILS_HOTEL, giving a "hotels" path with an "h-" segment, which
 * is the form HotelSearchUriHandler reads.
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

public class DetailsHotelUriHandler extends PathPrefixUriHandler<HotelSearch> {

    public static final String[] PATH_DETAILS_HOTEL = { "search/hotel/details" };
    /**
     * Ends in "h-" so that the generator can append the hotel id with no separator, as in
     * "hotels/h-42".
     */
    public static final String PATH_DEFAULT_DETAILS_HOTEL = "hotels/h-";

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
        // The three prefix segments occupy indexes 0 to 2, so the id is at 3. A missing or
        // non-numeric id throws.
        hotelSearch.setHotelId(Long.valueOf(paramsList.get(3)));

        // parse checkin and checkout dates
        if (paramsList.size() > 4) {
            hotelSearch.setCheckin(DateUtils.parse(paramsList.get(4), "yyyy-MM-dd"));
        }

        if (paramsList.size() > 5) {
            hotelSearch.setCheckout(DateUtils.parse(paramsList.get(5), "yyyy-MM-dd"));
        }

        // check for guests distribution
        if (paramsList.size() > 6) {
            // The guest segment is either a single adult count or a multi-room distribution. The
            // distribution branch runs only when Integer.valueOf rejects the text.
            boolean multiRoom = false;
            try {
                Integer adultCount = Integer.valueOf(paramsList.get(6));
                hotelSearch.setAdultCount(adultCount);
            } catch (NumberFormatException e) {
                multiRoom = true;
            }
            if (multiRoom) {
                String distribution = paramsList.get(6);
                // Each "!"-separated room counts its first "-" field as adults and each further
                // field as one child. For example, "1-4-7!2" gives 2 rooms, 1+2 = 3 adults and 2
                // minors.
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
