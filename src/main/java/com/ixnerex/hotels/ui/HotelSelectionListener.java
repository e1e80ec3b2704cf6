package com.ixnerex.hotels.ui;

import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;

/**
 * Called when a hotel is picked from a result list.
 */
public interface HotelSelectionListener {

    /**
     * scrollList asks for the result list to scroll to the picked hotel; position may be null.
     */
    void onHotelSelected(HotelAvailabilityMapi selectedHotel, boolean scrollList, HotelSearch hotelSearch, Integer position);

}
