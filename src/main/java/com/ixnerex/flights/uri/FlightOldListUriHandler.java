/*
 * Turns results links in the older mobile-flights-web/results format into a FlightSearch and opens
 * the flight list for it. Unlike the newer format, every field sits at a fixed position. The
 * return date occupies index 6 even in one-way links, so adults are always at 7. Dates use the
 * dd-MM-yyyy pattern.
 */
package com.ixnerex.flights.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.FlightListActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FlightOldListUriHandler extends PathPrefixUriHandler<FlightSearch> {

	public static final String PATH_SEARCH_FLIGHTS = "mobile-flights-web/search";
	public static final String PATH_RESULTS_FLIGHTS = "mobile-flights-web/results";
	
	public static final String PARAM_FLIGHT_ROUND_TRIP = "roundtrip";
	public static final String PARAM_FLIGHT_ONE_WAY = "oneway";
	
	@Override
	public String[] getPathPrefixes() {
		return new String[] { PATH_RESULTS_FLIGHTS };
	}
	
	@Override
	public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri data) {
		boolean isFlightEnabled = currentConfiguration.isProductEnabled(ProductType.FLIGHT);
		List<String> pathSegments = data.getPathSegments();
		// Index 9 holds the infant count, so both trip types need more than nine segments. The
		// sample link has twelve, and its trailing segments are ignored.
		if (isFlightEnabled && pathSegments.size() > 9) {
			String tripTypeSegment = pathSegments.get(2);
			// The trip type sits at index 2 because the prefix takes two segments.
			return (tripTypeSegment.equals(PARAM_FLIGHT_ROUND_TRIP) || tripTypeSegment.equals(PARAM_FLIGHT_ONE_WAY));
		}
		return false;
	}
	
	// mobile-flights-web/results/roundtrip/CCS/VLN/03-02-2014/21-02-2014/2/0/0/0/desde
	@Override
	public FlightSearch parseParameters(CurrentConfiguration currentConfiguration, Uri data) {
		List<String> pathSegments = data.getPathSegments();
		FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.NORMAL_SEARCH_FROM_URL);
		
		// type of trip
		String tripType = pathSegments.get(2);
		if (tripType.equals(PARAM_FLIGHT_ROUND_TRIP)) {
			flightSearch.setTripType(TripType.ROUND_TRIP);
		} else if (tripType.equals(PARAM_FLIGHT_ONE_WAY)) {
			flightSearch.setTripType(TripType.ONE_WAY);
		}
		
		// origin city
		String originId = pathSegments.get(3);
		flightSearch.setFromId(originId);
		
		// destination city
		String destinationId = pathSegments.get(4);
		flightSearch.setDestinationId(destinationId);
		flightSearch.setFirstDestinationCityId(destinationId);
		
		// departure date
		flightSearch.setDepartureDate(parseDate(pathSegments.get(5)));

		// return date
		if (tripType.equals(PARAM_FLIGHT_ROUND_TRIP)) {
			// The return date is read only for round trips. A one-way link must still fill index
			// 6, because the following reads use fixed positions.
			flightSearch.setBackDate(parseDate(pathSegments.get(6)));
	    }

		// A non-numeric segment here or in the two counts below makes Integer.valueOf throw
		// NumberFormatException.
		flightSearch.setAdultCount(Integer.valueOf(pathSegments.get(7)));
		
		int children = Integer.valueOf(pathSegments.get(8));
		List<Minor> minors = new ArrayList<Minor>();
		// One CHILD minor is created per child counted at index 8, and none when the count is zero
		// or less.
		for (int i = 0; i < children; i++) {
			Minor minor = new Minor();
			minor.setAgeRange(Minor.CHILD);
			minors.add(minor);
		}
		
		// Infants are counted at index 9 and appended after the children.
		int infants = Integer.valueOf(pathSegments.get(9));
		for (int j = 0; j < infants; j++) {
			Minor minor = new Minor();
			minor.setAgeRange(Minor.INFANT_WITHOUT_SEAT);
			minors.add(minor);
		}
		
		flightSearch.setMinors(minors);
		return flightSearch;
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, FlightSearch parameters) {
		return FlightListActivity.getStartIntent(context, currentConfiguration, parameters, null);
	}

	@Override
	protected String getUriDateFormat() {
		// Date segments look like 03-02-2014.
		return "dd-MM-yyyy";
	}
}
