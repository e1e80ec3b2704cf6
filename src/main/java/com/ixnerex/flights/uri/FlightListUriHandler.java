/*
 * Turns results deep links under shop/flights/results into a FlightSearch and opens the flight
 * list for it. verifyProductType accepts a link only when flights are enabled and the segment
 * count fits its trip type. parseParameters then walks the segments with a running index, because
 * round trips carry one extra return-date segment. Dates use the yyyy-MM-dd pattern.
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

public class FlightListUriHandler extends PathPrefixUriHandler<FlightSearch> {

	public static final String PATH_RESULTS_FLIGHTS = "shop/flights/results";
	public static final String PATH_SEARCH_FLIGHTS = "vuelos";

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
		// The prefix takes three segments, so index 3 is the trip type.
		if (isFlightEnabled && pathSegments.size() > 3) {
			String tripTypeSegment = pathSegments.get(3);
			// This check is case-sensitive, so a trip type such as "RoundTrip" is rejected here,
			// even though parseParameters compares without regard to case.
			if (tripTypeSegment.equals(PARAM_FLIGHT_ROUND_TRIP)) {
				// A round trip needs indices 3 to 10: type, origin, destination, departure,
				// return, adults, children and infants, which makes 11 segments. A one-way trip
				// has no return, so it needs 10.
				return pathSegments.size() > 10;
			} else if (tripTypeSegment.equals(PARAM_FLIGHT_ONE_WAY)) {
				return pathSegments.size() > 9;
			}
		}
		return false;
	}

	/**
	 * shop/flights/results/%tipoViaje/$ciudadOrigen/$ciudadDestino/$ida/$regreso/$pax/$lap/$inf
	 * ["shop","flights","results","roundtrip","ORL","all","2014-08-20","2014-08-27","1","0","0"]
	 */
	@Override
	public FlightSearch parseParameters(CurrentConfiguration currentConfiguration, Uri data) {
		List<String> pathSegments = data.getPathSegments();
		FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.NORMAL_SEARCH_FROM_URL);

		// type of trip
		String tripType = pathSegments.get(3);
		if (tripType.equalsIgnoreCase(PARAM_FLIGHT_ROUND_TRIP)) {
			flightSearch.setTripType(TripType.ROUND_TRIP);
		} else if (tripType.equalsIgnoreCase(PARAM_FLIGHT_ONE_WAY)) {
			flightSearch.setTripType(TripType.ONE_WAY);
		}
		// The index advances with each read, so every field after the departure date shifts by one
		// on round trips. One way reads adults, children and infants at 7, 8 and 9, while a round
		// trip reads them at 8, 9 and 10.
		int index = 4;
		// departure city
		String departureId = pathSegments.get(index++);
		flightSearch.setFromId(departureId);

		// destination city
		String destinationId = pathSegments.get(index++);
		flightSearch.setDestinationId(destinationId);
		flightSearch.setFirstDestinationCityId(destinationId);

		// departure date
		flightSearch.setDepartureDate(parseDate(pathSegments.get(index++)));

		if (tripType.equalsIgnoreCase(PARAM_FLIGHT_ROUND_TRIP)) {
			flightSearch.setBackDate(parseDate(pathSegments.get(index++)));
		}
		// passengers
		flightSearch.setAdultCount(Integer.valueOf(pathSegments.get(index++)));
		// One CHILD minor is created per counted child, so a count of zero or less adds none.
		int children = Integer.valueOf(pathSegments.get(index++));

		List<Minor> minors = new ArrayList<Minor>();
		for (int i = 0; i < children; i++) {
			Minor minor = new Minor();
			minor.setAgeRange(Minor.CHILD);
			minors.add(minor);
		}

		// The last read uses index without incrementing, since no segment follows it.
		int infants = Integer.valueOf(pathSegments.get(index));
		// Infants are appended after the children, all with the INFANT_WITHOUT_SEAT range.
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
		// Date segments look like 2014-08-20.
		return "yyyy-MM-dd";
	}
}
