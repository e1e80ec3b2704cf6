/*
 * Turns a cross-selling context (destination city and travel dates) into a cross-selling hotel
 * search. setRoomDistribution spreads the party over at most two rooms and encodes it as a string.
 * Each room is written as its adult count followed by "-age" for each child, and rooms are joined
 * by "!". Minors aged twelve or more are counted as adults, both in the rooms and in the search's
 * adult and minor totals.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;

import java.util.List;

public class HotelProductConverterHelper {
    
    public static HotelSearch createHotelSearchFromCrossSelling(ICrossSellingContext crossSellingItem,
            CurrentConfiguration currentConfiguration) {
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.CROSS_SELLING_FROM_FLIGHT);
        hotelSearch.setDestinationId(crossSellingItem.getDestinationCity().getCode());
        hotelSearch.setDestinationName(crossSellingItem.getDestinationCity().getName());
        hotelSearch.setDestinationCountryId(crossSellingItem.getDestinationCity().getCountryId());
        hotelSearch.setDestinationCity(crossSellingItem.getDestinationCity());
        hotelSearch.setCheckin(crossSellingItem.getCheckin());
        hotelSearch.setCheckout(crossSellingItem.getCheckout());
        setRoomDistribution(hotelSearch, crossSellingItem);
        return hotelSearch;
    }
    
    /**
     * Worked example with 3 adults and minor ages [5, 13]. Room 1 takes an adult, child 5 ("-5"),
     * the 13-year-old as an adult, and one more adult to reach four, giving "3-5". One adult is
     * left, so "!" is added, and room 2 gets "1". The result is "3-5!1", with adult count 4 and
     * minor count 1.
     */
    private static void setRoomDistribution(HotelSearch hotelSearch, ICrossSellingContext crossSellingItem) {
        final int adultsCount = crossSellingItem.getAdultCount();
        final List<Integer> minorsAges = crossSellingItem.getMinorAges();
        final int minorsCount = minorsAges.size();

        int adultsToAccomodate = adultsCount,
            minorsToAccomodate = minorsCount,
            actualChild = 0,
            totalOccupancyQty = 0;

        Integer adultOccupancyQty = 0,
                childOccupancyQty = 0;
        Integer actualMinorAge;

        String distribution = "";
        String actualRoomDistribution;

        // At most two rooms, each holding up to four occupants
        for (int actualRoom = 1; actualRoom < 3 ; actualRoom++) {
            actualRoomDistribution = "";

            // Each room must open with one adult; when none remain the loop stops, so zero adults
            // gives an empty distribution.
            if (adultsToAccomodate > 0 ) {
                adultsToAccomodate--;
                adultOccupancyQty++;
                totalOccupancyQty++;
            } else {
                break;
            }
            while (totalOccupancyQty < 4 && minorsToAccomodate > 0) {
                // Minors are consumed in list order; this index is the position of the next
                // unplaced one.
                actualChild = minorsCount - minorsToAccomodate;
                actualMinorAge = minorsAges.get(actualChild);
                if(!isAdult(actualMinorAge)) {
                    actualRoomDistribution += "-" + actualMinorAge.toString();
                    childOccupancyQty++;
                } else {
                    adultOccupancyQty++;
                }
                // It must be decreased regardless adult or child. But only child origin age will be put it in distribution string
                minorsToAccomodate--;
                totalOccupancyQty++;
            }
            while (totalOccupancyQty < 4 && adultsToAccomodate > 0) {
                adultsToAccomodate--;
                adultOccupancyQty++;
                totalOccupancyQty++;
            }
            // Only the adult total (including promoted minors) and the child ages go into the room
            // string; childOccupancyQty is reset but never written out.
            distribution += adultOccupancyQty.toString() + actualRoomDistribution;

            adultOccupancyQty = 0;
            childOccupancyQty = 0;
            totalOccupancyQty = 0;

            // The separator is added only after room 1, and only if adults remain to open room 2.
            if (actualRoom < 2 && adultsToAccomodate > 0) {
                distribution += "!";
            }
        }
        hotelSearch.setDistribution(distribution);
        // Occupants that do not fit in the two rooms are absent from the string but still counted
        // in these totals.
        hotelSearch.setAdultCount(adultsCount + minorsOlderThanElevenYears(minorsAges));
        hotelSearch.setMinorCount(minorsCount - minorsOlderThanElevenYears(minorsAges));
    }

    private static boolean isAdult(Integer actualMinorAge) {
        // Twelve is the threshold at which a minor is treated as an adult. Unboxing throws on a
        // null age.
        return (actualMinorAge >= 12);
    }

    private static int minorsOlderThanElevenYears(List<Integer> minorAges) {
        int minorsOlderThanElevenYears = 0;

        for (Integer minorAge : minorAges) {
            if (isAdult(minorAge)) {
                minorsOlderThanElevenYears++;
            }
        }
        return minorsOlderThanElevenYears;
    }
}
