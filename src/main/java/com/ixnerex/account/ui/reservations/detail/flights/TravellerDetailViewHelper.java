/*
 * Turns a passenger list into ordered label and name pairs for TravellersDetailView, numbering
 * passengers separately within each passenger type.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.PassengerType;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class TravellerDetailViewHelper {

    /**
     * A null list gives an empty map. The LinkedHashMap keeps passengers in input order. For
     * example, ADULT, CHILD, ADULT gives the adult label with 1, the child label with 1, then the
     * adult label with 2.
     */
    public static Map<String, String> formatPassengersList(List<Passenger> passengers) {
        int adultCount = 0;
        int childCount = 0;
        int infantCount = 0;

        Map<String, String> travellersMap = Maps.newLinkedHashMap();
        if(passengers != null) {
            for(Passenger passenger : passengers) {
                // Stays 0 for a passenger type outside the three cases, so such a label ends in "
                // 0".
                int count = 0;
                PassengerType passengerType = passenger.getPassengerType();
                switch(passengerType) {
                    case ADULT:
                        adultCount++;
                        count = adultCount;
                        break;
                    case CHILD:
                        childCount++;
                        count = childCount;
                        break;
                    case INFANT:
                        infantCount++;
                        count = infantCount;
                        break;
                }

                // The label text comes from the type's string resource, followed by a space and
                // the running count for that type.
                String label = CoreAndroidApplication.get().getResources().getString(passengerType.getLabelResId()) + " " + count;
                // Counts rise within each type, so the labels are unique and no passenger
                // overwrites another.
                travellersMap.put(label, passenger.getFullName());
            }
        }

        return travellersMap;
    }

}
