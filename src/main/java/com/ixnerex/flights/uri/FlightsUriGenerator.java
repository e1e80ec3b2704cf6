/*
 * Builds web URLs for a flight search, picking between a detailed results URL and a plain route
 * URL. getFlightSearchUrl checks the search dates against the search base and only then appends
 * the path built by getFlightDetails. Otherwise it falls back to getFlightSearchStandardUrl, which
 * holds just the origin and destination. Both URLs start from the country-specific base supplied
 * by the parent generator.
 */
package com.ixnerex.flights.uri;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.TripType;
import com.jdroid.java.date.DateUtils;

public class FlightsUriGenerator extends UriGenerator {

	public static String getFlightSearchUrl(CurrentConfiguration currentConfiguration, FlightSearch flightSearch, FlightSearchBase flightSearchBase) {
		// The dates are checked first so that a results URL never carries dates the search
		// rejects; invalid dates lead to the route-only URL.
		if (flightSearch.areDatesValid(flightSearchBase)) {
			return getUrlBaseWithCountry(currentConfiguration) + "/shop/flights/results/" + getFlightDetails(flightSearch, flightSearchBase);
		} else {
			return getFlightSearchStandardUrl(currentConfiguration, flightSearch);
		}
		
	}
	
	public static String getFlightSearchStandardUrl(CurrentConfiguration currentConfiguration, FlightSearch flightSearch) {
		// Both ids are upper-cased and must be non-null, since toUpperCase is called on them
		// directly.
		return getUrlBaseWithCountry(currentConfiguration) + "/vuelos/" + flightSearch.getFromId().toUpperCase() + "/" + flightSearch.getDestinationId().toUpperCase();
	}
	
	/**
	 * Path segments are the trip type name in lower case, the upper-cased origin and destination
	 * ids, the departure date as yyyy-MM-dd, the back date only for ROUND_TRIP, then the adult,
	 * children and infant counts. For example, a one-way search from "bue" to "mia" with 2 adults,
	 * 1 child and 0 infants gives "<trip name>/BUE/MIA/<departure>/2/1/0".
	 */
	private static String getFlightDetails(FlightSearch flightSearch, FlightSearchBase flightSearchBase){
		String flightSearchDetails = new StringBuilder()
				.append(flightSearch.getTripType().getName().toLowerCase()).append("/")
				.append(flightSearch.getFromId().toUpperCase()).append("/")
				.append(flightSearch.getDestinationId().toUpperCase()).append("/").append(DateUtils.format(flightSearch.getDepartureDate(), "yyyy-MM-dd"))
				.append(
						TripType.ROUND_TRIP.equals(flightSearch.getTripType())?
								"/" + DateUtils.format(flightSearch.getBackDate(), "yyyy-MM-dd") 
								: ""
				).append("/")
				.append(flightSearchBase.getAdultCount().toString()).append("/")
				.append(flightSearchBase.getChildrenCount().toString()).append("/")
				.append(flightSearchBase.getInfantCount().toString())
				.toString();
		return flightSearchDetails;
	}
	
}
