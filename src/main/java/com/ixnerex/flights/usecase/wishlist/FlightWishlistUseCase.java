/*
 * Rebuilds a flight search from a wish list entry held in a Bundle and checks whether it can still
 * be booked. Execution first converts the extras into a FlightSearch and rejects searches whose
 * departure is before the earliest allowed departure. For a valid search it asks the flights API
 * for itinerary info matching the entry's item id, route, dates and passenger counts, then fetches
 * availability for that itinerary. setFlightWishlistProduct and setCurrentConfiguration must be
 * called before executing, and results are read through the getters.
 */
package com.ixnerex.flights.usecase.wishlist;

import android.os.Bundle;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.MobileFlightsApiService;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.WishlistItineraryInfo;
import com.ixnerex.flights.domain.converter.FlightProductConverterHelper;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class FlightWishlistUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -8304203976617728170L;

    private static final Logger LOGGER = LoggerUtils.getLogger(FlightWishlistUseCase.class);

    private boolean isValidFlightSearch;
    private boolean isFlightAvailable;
    private CurrentConfiguration currentConfiguration;
    private FlightSearch flightSearch;
    private Bundle extras;
    /**
     * Resolved once, when the instance is created.
     */
    private MobileFlightsApiService flightsApiService = FlightsAppModule.getMobileFlightsApiService();
    private BaseFlightAvailability flightAvailability;
    private Integer inboundChoice;
    private Integer outboundChoice;

    @Override
    protected void doExecute() {
        // The search is rebuilt on every run from the current extras.
        flightSearch = FlightProductConverterHelper.createFlightSearchFromWishlistProduct(currentConfiguration, extras);

        isValidFlightSearch = isFlightSearchValid();
        if (isValidFlightSearch) {
            // Reset before the API calls so an empty or failed lookup leaves isFlightAvailable
            // false and both choices null.
            isFlightAvailable = false;
            outboundChoice = null;
            inboundChoice = null;
            try {
                String departureDate = CoreDateUtils.getApiFormat(flightSearch.getDepartureDate());
                String returnDate = null;
                // The return date is sent only for round trips; any other trip type passes null.
                if (TripType.ROUND_TRIP.equals(flightSearch.getTripType())) {
                    returnDate = CoreDateUtils.getApiFormat(flightSearch.getBackDate());
                }

                int adultCount = flightSearch.getTotalAdultCount();
                int childrenCount = flightSearch.getChildrenCount();
                int infantCount = flightSearch.getInfantCount();
                // The item id is read from the extras under the "itemId" key, alongside origin,
                // destination, API-formatted dates and the three passenger counts.
                WishlistItineraryInfo wishlistItineraryInfo = flightsApiService.getWishlistItineraryInfo(extras.getString("itemId"),
                        flightSearch.getFromId(), flightSearch.getDestinationId(), departureDate, returnDate, adultCount, childrenCount, infantCount);

                flightAvailability = flightsApiService.getAvailabilityBywishlistItineraryInfo(wishlistItineraryInfo);

                // Choices are copied only when availability came back, so they are only set
                // together with it.
                if (flightAvailability != null) {
                    isFlightAvailable = true;
                    outboundChoice = wishlistItineraryInfo.getOutboundChoice();
                    inboundChoice = wishlistItineraryInfo.getInboundChoice();
                    // Brings the availability's price detail in line with the searched adult,
                    // child and infant counts.
                    flightAvailability.updatePriceDetailPassengerQuantities(adultCount, childrenCount, infantCount);
                }
            } catch (ErrorCodeException exception) {
                // Error-code failures are logged and swallowed, so the flags keep their reset
                // values.
                LOGGER.warn("FlightWishlistUseCase exception: ", exception);
            }
        }
    }

    private boolean isFlightSearchValid() {
        // Equal dates count as valid, so a departure exactly on the minimum date passes.
        return DateUtils.isAfterEquals(flightSearch.getDepartureDate(), flightSearch.getMinDepartureDate());
    }

    public void setFlightWishlistProduct(Bundle extras) {
        this.extras = extras;
    }

    public FlightSearch getFlightSearch() {
        return flightSearch;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    public boolean isFlightAvailable() {
        return isFlightAvailable;
    }

    public boolean isValidFlightSearch() {
        return isValidFlightSearch;
    }

    public BaseFlightAvailability getFlightAvailability() {
        return flightAvailability;
    }

    public Integer getOutboundChoice() {
        return outboundChoice;
    }

    public Integer getInboundChoice() {
        return inboundChoice;
    }
}
