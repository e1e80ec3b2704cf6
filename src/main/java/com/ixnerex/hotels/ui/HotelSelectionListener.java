package com.ixnerex.hotels.ui;

import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;

/**
 * Called when a hotel is picked from a result list.
 */
public interface HotelSelectionListener {

    /**
     * fromPromotedDeals marks picks from the promoted deals block; position may be null.
     */
    void onHotelSelected(HotelAvailabilityMapi selectedHotel, boolean fromPromotedDeals, HotelSearch hotelSearch, Integer position);

}
