/*
 * Client for the travelkit endpoints of the cross mobile API. It fetches flight status for an
 * airline, flight number and day, plus the currency and country lists. Each method builds a GET
 * service from path segments, executes it, and parses the JSON array reply into domain objects.
 * The server comes from the travelkit app context when it is requested. The core application
 * context decides whether HTTP mocks replace real calls.
 */
package com.ixnerex.travelkit.api.cross;

import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.Date;
import java.util.List;

public class TravelKitCrossMobileApiService extends DespegarAndroidApiService {

	private static final String MAPI_CROSS = "mapi-cross";
	private static final String TRAVELLERSKIT = "travellerskit";
	private static final String FLIGHT_STATUS = "flightstatus";
    private static final String CURRENCIES = "currencies";
    private static final String COUNTRIES = "countries";

	public List<FlightStatus> getFlightStatus(String airlineCode, String flightNumber, Date flightDate) {
		// Only the calendar day goes into the path, so any time of day in flightDate has no effect
		// on the request.
		String strDate = DateUtils.format(flightDate, "yyyy-MM-dd");
		// The segments are passed in this order: mapi-cross, travellerskit, flightstatus, airline
		// code, flight number, then the formatted date.
		HttpService service = newGetService(MAPI_CROSS, TRAVELLERSKIT, FLIGHT_STATUS, airlineCode, flightNumber, strDate);
		List<FlightStatus> flightStatus = service.execute(new JsonArrayMapperParser<FlightStatus>(FlightStatus.class));
		return flightStatus;
	}

    @Override
    protected Server getServer() {
        // The server is read from the travelkit app context instead of being stored in this
        // service.
        return TravelKitAppModule.get().getTravelKitAppContext().getTravelKitCrossMobileApiServer();
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
    }
    
    public List<Currency> getCurrencies(CachingStrategy cachingStrategy) {
        // Unlike flight status, the currency and country lists go through the CONFIGURATION cache,
        // with the caller choosing the caching strategy. Null fills the parameter between the
        // strategy and the path segments.
        HttpService service = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, CURRENCIES);
        return service.execute(new JsonArrayMapperParser<Currency>(Currency.class));
    }

    public List<Country> getCountries(CachingStrategy cachingStrategy) {
        // This call has the same cache and strategy handling as getCurrencies. Only the last path
        // segment differs.
        HttpService service = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);
        return service.execute(new JsonArrayMapperParser<Country>(Country.class));
    }

}
