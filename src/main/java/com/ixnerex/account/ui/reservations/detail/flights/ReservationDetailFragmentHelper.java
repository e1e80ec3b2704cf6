/*
 * Maps a product type to the detail fragment class that shows it. The constructor registers HOTEL
 * and FLIGHT. A lookup for any other type logs a warning and returns null.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import com.ixnerex.account.ui.reservations.detail.hotels.HotelReservationDetailFragment;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.domain.ProductType;

import java.util.HashMap;
import java.util.Map;

public class ReservationDetailFragmentHelper {

    /**
     * Filled only in the constructor, so each instance holds exactly two entries.
     */
    private Map<ProductType, Class> reservationDetailFragmentMap = new HashMap<ProductType, Class>();

    public ReservationDetailFragmentHelper() {
        reservationDetailFragmentMap.put(ProductType.HOTEL, HotelReservationDetailFragment.class);
        reservationDetailFragmentMap.put(ProductType.FLIGHT, FlightReservationDetailFragment.class);
    }

    /**
     * For a missing key, the warning is logged and the map's get then returns null to the caller.
     */
    public Class findReservationDetailByProductType(ProductType productType) {
        if(!reservationDetailFragmentMap.containsKey(productType)) {

            AbstractApplication.get()
                .getExceptionHandler()
                .logWarningException("ProductType= '" + productType.name() + "' not found");
        }
        return reservationDetailFragmentMap.get(productType);
    }

}
