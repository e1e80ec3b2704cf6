/*
 * Handles the short "hoteles", "hoteis" and "hotels" paths, which HotelsUriGenerator emits as
 * fallback links when a search has no valid dates. The second segment picks the kind of search:
 * "hl" gives a destination list search, and "h-" followed by an id gives a hotel search by id. Any
 * other value, or a path with only the prefix, yields null. createStartIntent turns null into the
 * empty search form, and a search carrying a hotel id into the details view.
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
import com.ixnerex.hotels.ui.HotelSearchActivity;

import java.util.List;

public class HotelSearchUriHandler extends PathPrefixUriHandler<HotelSearch> {

    public static final String[] PATHS_SEARCH_HOTEL = { "hoteles", "hoteis", "hotels" };

    @Override
    public String[] getPathPrefixes() {
        return PATHS_SEARCH_HOTEL;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri deeplinkUri) {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL);
    }

    @Override
    public HotelSearch parseParameters(CurrentConfiguration currentConfiguration, Uri deeplinkUri) {
        List<String> paramsList = deeplinkUri.getPathSegments();
        HotelSearch hotelSearch = null;
        // A bare prefix such as "hotels" leaves the search null, which later opens the search
        // screen.
        if (paramsList.size() > 1) {
            String type = paramsList.get(1);
            if (type.equals("hl")) {
                hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.NORMAL_SEARCH_FROM_URL);
                // An "hl" path must also have a destination at index 2, otherwise get throws. A
                // numeric destination becomes the oid, and any other destination becomes the
                // uppercased id.
                if (StringUtils.isNumeric(paramsList.get(2))) {
                    hotelSearch.setDestinationOid(paramsList.get(2));
                } else {
                    hotelSearch.setDestinationId(paramsList.get(2).toUpperCase());
                }
            } else if (type.startsWith("h-")) {
                hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.ID_SEARCH_FROM_URL);
                // The id is what remains after removing "h-", so "h-42" gives 42. A non-numeric
                // remainder makes Long.valueOf throw.
                hotelSearch.setHotelId(Long.valueOf(paramsList.get(1).replace("h-", "")));
            }
        }
        return hotelSearch;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        if (hotelSearch == null) {
            return HotelSearchActivity.getStartIntent(context, currentConfiguration);
        } else {
            // The hotel id decides between the details intent and the plain result list.
            if (hotelSearch.getHotelId() != null) {
                return HotelListActivity.getStartIntentWithDetails(context, currentConfiguration, hotelSearch);
            }
            return HotelListActivity.getStartIntent(context, currentConfiguration, hotelSearch);
        }
    }
}
