/*
 * Builds FlightSearch objects from two sources: a cross-selling context and the extras Bundle of a
 * wishlist product. Both paths create the search with the current configuration, then copy
 * destination, dates and travellers onto it. The two private getMinorList overloads turn either a
 * list of ages or counts of children and infants into Minor objects.
 */
package com.ixnerex.flights.domain.converter;

import android.os.Bundle;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightProductConverterHelper {

    public static FlightSearch createFlightSearchFromCrossSelling(CurrentConfiguration currentConfiguration, ICrossSellingContext crossSelling) {

        FlightSearch flightSearch = new FlightSearch(currentConfiguration);

        // Uses the nearby airport only when the context has no destination airport and a near
        // airport exists. Otherwise it falls back to the destination city, which must then be
        // non-null. The country id is taken from the destination city in both cases.
        if (!crossSelling.hasDestinationAirport() && crossSelling.getNearAirport() != null) {
            flightSearch.setDestinationId(crossSelling.getNearAirport().getCode());
            flightSearch.setDestinationName(crossSelling.getNearAirport().getName());
        } else {
            flightSearch.setDestinationId(crossSelling.getDestinationCity().getCode());
            flightSearch.setDestinationName(crossSelling.getDestinationCity().getName());
        }
        flightSearch.setDestinationCountryId(crossSelling.getDestinationCity().getCountryId());
        flightSearch.setDepartureDate(crossSelling.getCheckin());
        flightSearch.setBackDate(crossSelling.getCheckout());
        // Too many travellers: search only adults, capped at 8, and drop the minors.
        if (crossSelling.getTravellersCount() > 8) {
            int adults;
            if (crossSelling.getAdultCount() > 8) {
                adults = 8;
            } else {
                adults = crossSelling.getAdultCount();
            }
            flightSearch.setAdultCount(adults);

        } else {
            flightSearch.setAdultCount(crossSelling.getAdultCount());
            flightSearch.setMinors(getMinorList(crossSelling.getMinorAges()));
        }

        return flightSearch;
    }

    /**
     * Creates one Minor per age, in list order; a null list throws NullPointerException.
     */
    private static List<Minor> getMinorList(List<Integer> minorAges) {
        List<Minor> minors = new ArrayList<Minor>();
        for (Integer minorAge : minorAges) {
            minors.add(new Minor(minorAge));
        }
        return minors;
    }

    public static FlightSearch createFlightSearchFromWishlistProduct(CurrentConfiguration currentConfiguration, Bundle extras) {

        // Reads every value from the bundle by fixed keys. A missing getInt key yields 0, and a
        // missing getString or getSerializable key yields null, so absent traveller counts become
        // zero.
        FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.ID_SEARCH);
        flightSearch.setDepartureDate((Date)extras.getSerializable("departureDate"));
        flightSearch.setBackDate((Date)extras.getSerializable("returnDate"));
        flightSearch.setAdultCount(extras.getInt("adults"));
        flightSearch.setMinors(getMinorList(extras.getInt("infants"), extras.getInt("children")));

        flightSearch.setFromCountryId(extras.getString("fromCountryId"));
        flightSearch.setFromId(extras.getString("fromCountryCode"));
        flightSearch.setFromName(extras.getString("fromCountryName"));

        flightSearch.setDestinationCountryId(extras.getString("destinationCountryId"));
        flightSearch.setDestinationId(extras.getString("destinationCountryCode"));
        flightSearch.setDestinationName(extras.getString("destinationCountryName"));

        CityMapi destinationCityMapi = new CityMapi();
        destinationCityMapi.setCountryCode(extras.getString("fromCountryId"));
        destinationCityMapi.setCode(extras.getString("fromCountryCode"));
        destinationCityMapi.setName(extras.getString("fromCountryName"));

        flightSearch.setFirstDestinationCity(City.getCityFromCityMapi(destinationCityMapi));
        flightSearch.setFirstDestinationCityId(extras.getString("destinationCountryCode"));

        flightSearch.setTripType(TripType.findByName(extras.getString("tripType")));

        return flightSearch;

    }

    /**
     * Adds all children before infants, each tagged only with an age range. For 1 infant and 2
     * children the list is CHILD, CHILD, INFANT_WITHOUT_SEAT. Zero or negative counts add nothing.
     */
    private static List<Minor> getMinorList(int infantsWithoutSeat, int children) {
        List<Minor> minorList = new ArrayList<Minor>();

        for (int i = 0; i < children; i++) {
            Minor minor = new Minor();
            minor.setAgeRange(Minor.CHILD);
            minorList.add(minor);
        }

        for (int i = 0; i < infantsWithoutSeat; i++) {
            Minor minor = new Minor();
            minor.setAgeRange(Minor.INFANT_WITHOUT_SEAT);
            minorList.add(minor);
        }

        return minorList;
    }
}
