/*
 * Provides flight lookups against the mobile cross API: airline autocomplete, airports by code or
 * near a location, and the single nearest airport. Each method builds a GET request from path
 * segments under mapi-cross, adds query parameters and parses the JSON reply into domain objects
 * with a mapper parser. The server and whether HTTP mocking is on both come from the application
 * context.
 */
package com.ixnerex.flights;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.api.FlightsCrossServices;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.flights.service.response.NearestAirportResponse;
import com.jdroid.java.collections.Sets;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;

import java.util.List;
import java.util.Set;

/**
 * Connects to FlightsCrossApi 
 *
 */
@SuppressWarnings("unchecked")
public class FlightsMobileCrossApiService extends DespegarAndroidApiService implements FlightsCrossServices {

	/**
	 * Root path segment shared by every request in this service.
	 */
	private static final String MAPI_CROSS = "mapi-cross";

	// URL Components
	private static final String AUTOCOMPLETE = "autocomplete";
	private static final String AIRLINES = "airlines";
	private static final String AIRPORTS = "airports";
	private static final String CLOSE = "close";
	private static final String CLOSEST = "closest";
	private static final String CODES = "codes";

	// Query string params
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getAppContext().getMobileCrossApiServer();
	}

	/**
	 * @see com.ixnerex.flights.api.FlightsCrossServices#getAirlines(java.lang.String)
	 */
	@Override
	public List<Airline> getAirlines(String searchStr) {
		// The search text becomes the last path segment rather than a query parameter.
		HttpService httpService = newGetService(MAPI_CROSS, AUTOCOMPLETE, AIRLINES, searchStr);
		return (List<Airline>)httpService.execute(new JsonArrayMapperParser(Airline.class));
	}

	@Override
	public Airport getAirport(String code) {
		// Wraps the code in a one-element set and returns the first airport of the reply; an empty
		// reply list makes get(0) throw IndexOutOfBoundsException.
		return this.getAirports(Sets.newHashSet(code)).get(0);
	}

	/**
	 * @see com.ixnerex.flights.api.FlightsCrossServices#getAirports(java.util.Set)
	 */
	@Override
	public List<Airport> getAirports(Set<String> airportsCodes) {
		HttpService httpService = newGetService(MAPI_CROSS, AIRPORTS);
		// All requested codes travel in a single codes parameter, so one call fetches many
		// airports.
		httpService.addQueryParameter(CODES, StringUtils.join(airportsCodes));
		return (List<Airport>)httpService.execute(new JsonArrayMapperParser(Airport.class));
	}

	/**
	 * @see com.ixnerex.flights.api.FlightsCrossServices#getAirports(com.ixnerex.commons.domain.GeoLocation)
	 */
	@Override
	public List<Airport> getAirports(final GeoLocation geolocation) {
		HttpService httpService = newGetService(MAPI_CROSS, AIRPORTS, CLOSE);
		httpService.addQueryParameter(LATITUDE, geolocation.getLatitude());
		httpService.addQueryParameter(LONGITUDE, geolocation.getLongitude());
		// Limit and distance are fixed here and are not taken from the caller.
		httpService.addQueryParameter("limit", 20);
		httpService.addQueryParameter("distance", "200");
		return (List<Airport>)httpService.execute(new JsonArrayMapperParser(Airport.class));
	}

	@Override
	public Airport getNearestAirport(String latitude, String longitude) {
		HttpService httpService = newGetService(MAPI_CROSS, AIRPORTS, CLOSEST);
		httpService.addQueryParameter(LATITUDE, latitude);
		httpService.addQueryParameter(LONGITUDE, longitude);
		// This endpoint answers with a single object, so an object parser is used instead of an
		// array parser.
		NearestAirportResponse nearestAirport = (NearestAirportResponse)httpService.execute(new JsonObjectMapperParser(NearestAirportResponse.class));
		Airport airport = null;
		// A null response yields null; otherwise only the code, name, city code, country code and
		// city name are copied into a new Airport.
		if (nearestAirport != null) {
			airport = new Airport();
			airport.setCode(nearestAirport.getCode());
			airport.setName(nearestAirport.getName());
			airport.setCityCode(nearestAirport.getCityCode());
			airport.setCountryCode(nearestAirport.getCountryCode());
			airport.setCityName(nearestAirport.getCityName());
		}
		return airport;
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		// Read from the application context on each call, like the server above.
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
}
