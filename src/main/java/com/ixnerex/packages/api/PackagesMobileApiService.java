/*
 * Builds and runs the HTTP requests for the packages cart endpoints: a hotel availability search,
 * one hotel's detail, flight options, room packs, and swapping a room or flight inside an existing
 * cart. Each public method opens a GET or POST service under mapi-cart/availabilities, adds the
 * test header when not in production, then the route, date and distribution query parameters,
 * optional filters and the UPA cookie, and finally executes it and parses the JSON body into a
 * typed response. Overrides supply the server from the packages app context, the mock-enabled flag
 * and a JSON mock service whose delay comes from the core app context. Room and flight swaps share
 * one POST builder and differ only in body and response type.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.CartHotelAvailabilityResponse;
import com.ixnerex.packages.domain.CartHotelDetailResponse;
import com.ixnerex.packages.domain.CartHotelRoomsResponse;
import com.ixnerex.packages.domain.flight.CartFlightsResponse;
import com.ixnerex.packages.domain.flight.FlightReplaceInCartData;
import com.ixnerex.packages.domain.flight.FlightReplaceInCartResponse;
import com.ixnerex.packages.domain.hotel.RoomReplaceInCartData;
import com.ixnerex.packages.domain.hotel.RoomReplaceInCartResponse;
import com.ixnerex.packages.util.PackageDateUtils;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.Date;
import java.util.List;

public class PackagesMobileApiService extends DespegarAndroidApiService {

	/**
	 * Sent with the value "true" and only outside production, so production requests never carry
	 * it.
	 */
	private static final String TEST_HEADER = "XDESP-TEST";
	
	/**
	 * Path segments; for example getHotel with id "A" and idItem "B" builds
	 * mapi-cart/availabilities/A/hotels/B.
	 */
	private static final String AVAILABILITIES = "availabilities";
	private static final String MAPI_PACKAGES = "mapi-cart";
	private static final String HOTELS = "hotels";
	private static final String FLIGHTS = "flights";
	private static final String ROOMS_AVAILABILITIES = "roompacks";
	
	
	/**
	 * Added only by the availability search, and only when a trip id is given.
	 */
	private static final String TRIP_ID = "trip_id";
	
	private static final String FROM = "from";
	private static final String TO = "to";
	private static final String DEPARTURE_DATE = "departure_date";
	private static final String RETURN_DATE = "return_date";
	private static final String DISTRIBUTION = "distribution";

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		// Only the sleep duration is overridden, and it is read from the core app context on each
		// call rather than stored, so a changed setting applies to the next mocked request.
		return new JsonMockHttpService(urlSegments) {
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
			}
		};
	}
	
	@Override
	protected Server getServer() {
		return PackagesAppModule.get().getPackagesAppContext().getPackagesMobileApiServer();
	}
	
	/**
	 * Outside production this adds the test header with the value "true"; in production the
	 * service is left unchanged.
	 */
	private void addTestingHeaderIfApply(HttpService httpService) {
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
		}
	}
	
	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
	/**
	 * Dates are formatted through PackageDateUtils before being sent, the fixed parameters are
	 * added before any filters, and the UPA cookie is attached last, just before the request runs.
	 */
	public CartHotelAvailabilityResponse getCartHotelAvailability(String from, String to, Date departureDate, Date returnDate, String distribution, String tripId, List<NameValuePair> filters) {
		HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES);
		
		addTestingHeaderIfApply(httpService);
		
		httpService.addQueryParameter(FROM, from);
		httpService.addQueryParameter(TO, to);
		httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(departureDate));
		httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(returnDate));
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		// A null trip id leaves the parameter out entirely.
		if (tripId != null) {
			httpService.addQueryParameter(TRIP_ID, tripId);
		}
		
		// Each filter pair becomes an extra query parameter after the fixed ones; the base class
		// does the adding.
		addQueryParameters(httpService, filters);
		
		// Called after all parameters are set and immediately before execute, so whatever it adds
		// is part of the request sent.
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		CartHotelAvailabilityResponse cartResponse = httpService.execute(new JsonObjectMapperParser<CartHotelAvailabilityResponse>(CartHotelAvailabilityResponse.class));
		return cartResponse;
	}

	/**
	 * The availability id and the hotel item id are both path segments; unlike the search, this
	 * takes no filters and always sends a cache key.
	 */
	public CartHotelDetailResponse getHotel(String id, String idItem, String from, String to, Date departureDate, Date returnDate, String distribution, String cacheKey) {
		
		HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES, id, HOTELS, idItem);
		
		addTestingHeaderIfApply(httpService);
		
		httpService.addQueryParameter(FROM, from);
		httpService.addQueryParameter(TO, to);
		httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(departureDate));
		httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(returnDate));
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		// The parameter name is a literal here rather than one of the class constants.
		httpService.addQueryParameter("cache_key", cacheKey);
		
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		CartHotelDetailResponse cartHotelDetailResponse = httpService.execute(new JsonObjectMapperParser<CartHotelDetailResponse>(CartHotelDetailResponse.class));
		return cartHotelDetailResponse;
	}

	/**
	 * Lists flight options for an availability id, with the same date formatting and filter
	 * handling as the hotel search.
	 */
	public CartFlightsResponse getFlights(String id, String from, String to, Date departureDate, Date returnDate, String distribution, List<NameValuePair> filters) {
		
		HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES, id, FLIGHTS);
		
		addTestingHeaderIfApply(httpService);
		
		httpService.addQueryParameter(FROM, from);
		httpService.addQueryParameter(TO, to);
		httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(departureDate));
		httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(returnDate));
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		
		addQueryParameters(httpService, filters);
		
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		CartFlightsResponse cartFlightsResponse = httpService.execute(new JsonObjectMapperParser<CartFlightsResponse>(CartFlightsResponse.class));
		return cartFlightsResponse;
	}
	
	/**
	 * The trip id is used as a path segment here, giving
	 * mapi-cart/availabilities/{tripId}/roompacks, not as the trip_id query parameter.
	 */
	public CartHotelRoomsResponse getCartHotelRoomsAvailabilities(String tripId, String from, String to, Date departureDate, Date returnDate, String distribution) {
		
		HttpService httpService = newGetService(MAPI_PACKAGES, AVAILABILITIES, tripId, ROOMS_AVAILABILITIES);
		
		addTestingHeaderIfApply(httpService);
		
		httpService.addQueryParameter(FROM, from);
		httpService.addQueryParameter(TO, to);
		httpService.addQueryParameter(DEPARTURE_DATE, PackageDateUtils.formatPackageItemDate(departureDate));
		httpService.addQueryParameter(RETURN_DATE, PackageDateUtils.formatPackageItemDate(returnDate));
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		CartHotelRoomsResponse cartRoomsResponse = httpService.execute(new JsonObjectMapperParser<CartHotelRoomsResponse>(CartHotelRoomsResponse.class));
		return cartRoomsResponse;
	}
	
	/**
	 * Dates arrive as strings and are sent as given; the builder sets the URL and query
	 * parameters, and this method then adds the JSON body and the cookie.
	 */
	public RoomReplaceInCartResponse changeRoomInCart(String cartId, String from, String to, String distribution, String departureDate, String returnDate, RoomReplaceInCartData body) {
		
		BodyEnclosingHttpService httpService = getCartChangeProductHttpService(cartId, from, to, distribution, departureDate, returnDate);
		
		addTestingHeaderIfApply(httpService);
		
		// The room data is serialised to JSON with JsonMarshaller and sent as the POST body.
		httpService.setBody(JsonMarshaller.marshall(body));
		
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		// The body is parsed into the typed response; the room and flight swaps share this path.
		RoomReplaceInCartResponse roomReplaceInCartResponse = httpService.execute(new JsonObjectMapperParser<RoomReplaceInCartResponse>(RoomReplaceInCartResponse.class));
		return roomReplaceInCartResponse;
	}
	
	/**
	 * Same POST as the room swap to the same cart URL; only the marshalled body and the parsed
	 * response type differ.
	 */
	public FlightReplaceInCartResponse changeFlightInCart(String cartId, String from, String to, String distribution, String departureDate, String returnDate, FlightReplaceInCartData body) {
			
		BodyEnclosingHttpService httpService = getCartChangeProductHttpService(cartId, from, to, distribution, departureDate, returnDate);
		
		addTestingHeaderIfApply(httpService);
		
		httpService.setBody(JsonMarshaller.marshall(body));
		
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		FlightReplaceInCartResponse flightReplaceInCartResponse = httpService.execute(new JsonObjectMapperParser<FlightReplaceInCartResponse>(FlightReplaceInCartResponse.class));
		return flightReplaceInCartResponse;
	}

	/**
	 * Builds a POST to mapi-cart/availabilities/{cartId} with route, distribution and date
	 * parameters; callers must still set the body and add the cookie before executing.
	 */
	private BodyEnclosingHttpService getCartChangeProductHttpService(String cartId, String from, String to, String distribution, String departureDate, String returnDate) {
		
		BodyEnclosingHttpService httpService = newPostService(MAPI_PACKAGES, AVAILABILITIES, cartId);
		
		addTestingHeaderIfApply(httpService);
		
		httpService.addQueryParameter(FROM, from);
		httpService.addQueryParameter(TO, to);
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		// The date strings are passed through unformatted, unlike the GET methods, which format
		// Date values themselves.
		httpService.addQueryParameter(DEPARTURE_DATE, departureDate);
		httpService.addQueryParameter(RETURN_DATE, returnDate);
		return httpService;
	}
	
}
