/*
 * Builds and runs the flights mobile API calls: itinerary searches, checkout start and completion,
 * bookings, wishlist code lookups and airline lookup. Each call creates a GET or POST service from
 * path segments against the server from getServer, adds query parameters and optional testing or
 * tracking headers, then parses the JSON body into a domain type. Checkout and booking POSTs put a
 * checkout response validator ahead of the service's own processors. They turn its validation
 * exception into a non-finalized response instead of letting it propagate. When HTTP mocking is
 * enabled, requests go to a JsonMockHttpService whose file suffix can come from the flights app
 * context.
 */
package com.ixnerex.flights.api;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.api.ErrorValidationCauses;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.flights.api.exception.FlightsCheckoutResponseValidationException;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightAvailabilityMultiResponse;
import com.ixnerex.flights.domain.FlightAvailabilityResponse;
import com.ixnerex.flights.domain.WishlistItineraryInfo;
import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperCheckoutStatus;
import com.ixnerex.flights.domain.booking.StartFlightCheckoutResponse;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.ArrayList;
import java.util.List;

public class MobileFlightsApiService extends DespegarAndroidApiService {

    private static final String ADULTS = "adults";
    private static final String CHILDREN = "children";
    private static final String PRICE_DETAIL = "price_detail";
    private static final String INFANTS = "infants";
    private static final String AIRLINES = "airlines";
    private static final String CURRENCY_CODE = "currency";
    private static final String DESCRIPTION = "description";
    private static final String MAPI_FLIGHTS = "mapi-flights";
    private static final String ITINERARIES = "itineraries";
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String DEPARTURE_DATE = "departure_date";
    private static final String RETURN_DATE = "return_date";
    private static final String CHECKOUTS = "checkouts";
    private static final String START_CHECKOUT = "startcheckout";
    private static final String INBOUND_CHOICE = "inbound_choice";
    private static final String OUTBOUND_CHOICE = "outbound_choice";
    private static final String BOOKINGS = "bookings";
    /**
     * Read timeout in milliseconds for the checkout and booking POSTs: 180000 ms is three minutes.
     */
    private static final Integer BOOKING_TIMEOUT = 180000;
    private static final String COMPLETE_CHECKOUT = "completecheckout";
    private static final String WISHLIST_CODES = "wishlist-codes";
    private static final String ITINERARY_ID = "itinerary_id";
    private static final String WISHLIST_CODE = "wishlist_code";
    /**
     * Sent with the value "true" only while the flights testing mode flag is set in the flights
     * app context.
     */
    private static final String TEST_HEADER = "XDESP-TEST";

    private void addTestingHeaderIfApply(HttpService httpService) {
        if (FlightsAppModule.get().getFlightsAppContext().isFlightsTestingMode()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }

    /**
     * Searches itineraries for a route. returnDate may be null for one-way, and children or
     * infants counts of zero are left out. Filter pairs are appended after the route parameters,
     * and price_detail=true is added on every search.
     */
    public FlightAvailabilityResponse getAvailability(String from, String to, String departureDate, String returnDate, int adults, int childrens, int infants,
            List<NameValuePair> filters) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, ITINERARIES);
        addTestingHeaderIfApply(httpService);
        addAvailabilityParameters(httpService, from, to, departureDate, returnDate, adults, childrens, infants);
        addQueryParameters(httpService, filters);
        httpService.addQueryParameter(PRICE_DETAIL, Boolean.valueOf(true));
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<FlightAvailabilityResponse>(FlightAvailabilityResponse.class));
    }
    
    /**
     * Fetches one itinerary by id with price detail; the wishlist lookup uses it for
     * single-destination items.
     */
    private FlightAvailability getAvailability(String itineraryId) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, ITINERARIES, itineraryId);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(PRICE_DETAIL, Boolean.valueOf(true));
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<FlightAvailability>(FlightAvailability.class));
    }
    
    /**
     * Hits the same itineraries endpoint as getAvailability but passes no return date and parses a
     * multi-destination response; departureDates goes through as a single string.
     */
    public FlightAvailabilityMultiResponse getAvailabilityMultiple(String from, String to, String departureDates, int adults, int children, int infants,
            List<NameValuePair> filters) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, ITINERARIES);
        addTestingHeaderIfApply(httpService);
        addAvailabilityParameters(httpService, from, to, departureDates, null, adults, children, infants);
        addQueryParameters(httpService, filters);
        httpService.addQueryParameter(PRICE_DETAIL, Boolean.valueOf(true));
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<FlightAvailabilityMultiResponse>(FlightAvailabilityMultiResponse.class));
    }
    
    /**
     * Multi-destination counterpart of the by-id lookup, parsed as FlightAvailabilityMulti.
     */
    private FlightAvailabilityMulti getAvailabilityMultiple(String itineraryId) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, ITINERARIES, itineraryId);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(PRICE_DETAIL, Boolean.valueOf(true));
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<FlightAvailabilityMulti>(FlightAvailabilityMulti.class));
    }

    /**
     * from, to, departure date and adults are added without any check. Return date is added only
     * when non-null, and children or infants only when positive. For example, 2 adults, 0 children
     * and 1 infant send adults=2 and infants=1 with no children parameter.
     */
    private void addAvailabilityParameters(HttpService httpService, String from, String to, String departureDate, String returnDate, int adults, int childrens,
            int infants) {

        httpService.addQueryParameter(FROM, from);
        httpService.addQueryParameter(TO, to);
        httpService.addQueryParameter(DEPARTURE_DATE, departureDate);
        if (returnDate != null) {
            httpService.addQueryParameter(RETURN_DATE, returnDate);
        }
        httpService.addQueryParameter(ADULTS, adults);
        if (childrens > 0) {
            httpService.addQueryParameter(CHILDREN, childrens);
        }
        if (infants > 0) {
            httpService.addQueryParameter(INFANTS, infants);
        }
    }

    /**
     * Opens a checkout for a chosen outbound and inbound combination. The selected result index
     * and current UPA URL travel as tracking header values, along with the UPA cookie and the
     * checkout user info header, before the GET runs.
     */
    public StartFlightCheckoutResponse startFlightCheckout(String itineraryId, Integer inboundChoice, Integer outboundChoice, Integer flightSelectedIndex) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, CHECKOUTS, itineraryId, START_CHECKOUT);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(INBOUND_CHOICE, inboundChoice);
        httpService.addQueryParameter(OUTBOUND_CHOICE, outboundChoice);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.SELECTED_ITEM_INDEX, flightSelectedIndex);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
        StartFlightCheckoutResponse startFlightCheckoutResponse = httpService.execute(new JsonObjectMapperParser<StartFlightCheckoutResponse>(
                StartFlightCheckoutResponse.class));
        return startFlightCheckoutResponse;
    }
    
    /**
     * Completes a checkout by POSTing the request with null fields omitted. The processor list is
     * rebuilt on each call, placing FlightsCheckoutResponseValidator first and then the service's
     * own processors from getHttpServiceProcessors.
     */
    public KeeperCheckoutResponse completeCheckout(String itineraryId, Integer inboundChoice, Integer outboundChoice, KeeperCheckoutRequest data) {
    	// Add validator for FlightsCheckoutResponseValidationExceptions.
    	List<HttpServiceProcessor> finalProcessorList = new ArrayList<HttpServiceProcessor>();
    	List<HttpServiceProcessor> processorList = getHttpServiceProcessors();
    	finalProcessorList.add(FlightsCheckoutResponseValidator.get());
    	finalProcessorList.addAll(processorList);
    	
    	BodyEnclosingHttpService httpService = newPostService(false, finalProcessorList, MAPI_FLIGHTS, CHECKOUTS, itineraryId, COMPLETE_CHECKOUT);
        addTestingHeaderIfApply(httpService);
        // Forward the mock headers stored in the preferences
        for(KeeperFlightCheckoutMockHeader header: KeeperFlightCheckoutMockHeader.values()){
        	String headerValue = SharedPreferencesUtils.loadPreference(header.getHeader());
			if (StringUtils.isNotEmpty(headerValue)) {
				httpService.addHeader(header.getHeader(), headerValue);
			}
        }
    	httpService.addQueryParameter(INBOUND_CHOICE, inboundChoice);
        httpService.addQueryParameter(OUTBOUND_CHOICE, outboundChoice);
        httpService.setReadTimeout(BOOKING_TIMEOUT);
        httpService.setBody(JsonMarshaller.marshallIgnoreNulls(data));
        // Credit card error mode adds a force-CC-error header set to true.
        if (FlightsAppModule.get().getFlightsAppContext().isFlightCCErrorMode()) {
            httpService.addHeader("XDESP-FORCE-CC-ERROR", "true");
        }
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        // A validation failure still yields a response object here rather than an exception.
        return executeAndGetNotNullKeeperCheckoutResponse(httpService);
    }
    
    /**
     * Posts a booking to the checkouts path under the given id. It sends no choice parameters and
     * no forwarded mock headers. Otherwise it matches completeCheckout in processor order,
     * timeout, body and headers.
     */
    public KeeperCheckoutResponse bookFlight(String id, KeeperCheckoutRequest data) {
    	// Add validator for FlightsCheckoutResponseValidationExceptions.
    	List<HttpServiceProcessor> finalProcessorList = new ArrayList<HttpServiceProcessor>();
    	List<HttpServiceProcessor> processorList = getHttpServiceProcessors();
    	finalProcessorList.add(FlightsCheckoutResponseValidator.get());
    	finalProcessorList.addAll(processorList);
    	
    	BodyEnclosingHttpService httpService = newPostService(Boolean.FALSE, finalProcessorList, MAPI_FLIGHTS, CHECKOUTS, id);
    	addTestingHeaderIfApply(httpService);
    	httpService.setReadTimeout(BOOKING_TIMEOUT);
        httpService.setBody(JsonMarshaller.marshallIgnoreNulls(data));
        if (FlightsAppModule.get().getFlightsAppContext().isFlightCCErrorMode()) {
            httpService.addHeader("XDESP-FORCE-CC-ERROR", "true");
        }
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return executeAndGetNotNullKeeperCheckoutResponse(httpService);
    }
    
    /**
     * Runs the POST and returns whatever the parser produced. A
     * FlightsCheckoutResponseValidationException becomes a non-finalized response that carries the
     * exception's validation causes. Other exceptions still propagate to the caller.
     */
    private KeeperCheckoutResponse executeAndGetNotNullKeeperCheckoutResponse(BodyEnclosingHttpService httpService) {

		KeeperCheckoutResponse keeperCheckoutResponse = null;
		try {
			keeperCheckoutResponse = httpService
					.execute(new JsonObjectMapperParser<KeeperCheckoutResponse>(
							KeeperCheckoutResponse.class));
		} catch (FlightsCheckoutResponseValidationException e) {
			if (e != null) {

				keeperCheckoutResponse = new KeeperCheckoutResponse();
				keeperCheckoutResponse.setFinalized(false);
				keeperCheckoutResponse.setValidationCauses(e
						.getValidationCauses());

				// Status defaults to VALIDATION_ERROR, and the loop stops at the first cause with
				// a document-number code. With causes [other, invalid_local_document_number,
				// invalid_fiscal_document_number], the status becomes
				// INVALID_LOCAL_DOCUMENT_NUMBER.
				KeeperCheckoutStatus keeperCheckoutStatus = KeeperCheckoutStatus.VALIDATION_ERROR;
				List<ErrorValidationCauses> validationErrors = e
						.getValidationCauses();
				for (ErrorValidationCauses error : validationErrors) {
					if ("invalid_fiscal_document_number".equals(error.getErrorCode())) {
						keeperCheckoutStatus = KeeperCheckoutStatus.INVALID_FISCAL_DOCUMENT_NUMBER;
						break;
					} else if ("invalid_local_document_number".equals(error
							.getErrorCode())) {
						keeperCheckoutStatus = KeeperCheckoutStatus.INVALID_LOCAL_DOCUMENT_NUMBER;
						break;
					}
				}

				// The status is stored as the enum constant's name string.
				keeperCheckoutResponse.setStatus(keeperCheckoutStatus.name());
			}
		}

		return keeperCheckoutResponse;
	}

	/**
	 * Looks up a wishlist code with the search parameters. It follows the same optional-parameter
	 * rules as the availability search but sends no filters or price_detail.
	 */
	public WishlistItineraryInfo getWishlistItineraryInfo(String wishlistId, String from, String to, String departureDate, String returnDate, int adults,
            int childrens, int infants) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, WISHLIST_CODES);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter(WISHLIST_CODE, wishlistId);
        addAvailabilityParameters(httpService, from, to, departureDate, returnDate, adults, childrens, infants);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<WishlistItineraryInfo>(WishlistItineraryInfo.class));
    }
    
    /**
     * Re-fetches the itinerary behind a wishlist entry. Multi-destination results are tagged with
     * the wishlist id directly. A single result is tagged only when it still holds the saved
     * outbound and inbound choice; otherwise the method returns null.
     */
    public BaseFlightAvailability getAvailabilityBywishlistItineraryInfo(WishlistItineraryInfo wishlistItineraryInfo) {
        BaseFlightAvailability flightAvailabilityBase = null;
        String itineraryId = wishlistItineraryInfo.getItineraryId();
        String wishlistId = wishlistItineraryInfo.getWishlistId();
		if (wishlistItineraryInfo.isMultipleDestination()) {
			FlightAvailabilityMulti flightAvailabilityMulti = getAvailabilityMultiple(itineraryId);
			flightAvailabilityMulti.setWishlistId(wishlistId);
			flightAvailabilityBase = flightAvailabilityMulti;
		} else {
			FlightAvailability flightAvailability = getAvailability(itineraryId);
			Integer outboundChoice = wishlistItineraryInfo.getOutboundChoice();
			Integer inboundChoice = wishlistItineraryInfo.getInboundChoice();
			if (flightAvailability.hasItinerary(outboundChoice,
					inboundChoice)) {
				flightAvailability.setWishlistId(outboundChoice,
						inboundChoice, wishlistId);
				flightAvailabilityBase = flightAvailability;
			}
		}

        return flightAvailabilityBase;
    }
    
    public String getWishlistId(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, WISHLIST_CODES);
        httpService.addQueryParameter(ITINERARY_ID, itineraryId);
        // A null outbound choice is sent as 1, and a null inbound choice is left out. Unlike the
        // other lookups, this call adds neither the testing header nor the UPA cookie.
        httpService.addQueryParameter(OUTBOUND_CHOICE, outboundChoice == null ? 1 : outboundChoice);
        if (inboundChoice != null) {
            httpService.addQueryParameter(INBOUND_CHOICE, inboundChoice);
        }
        WishlistItineraryInfo wishlistItineraryInfo = httpService.execute(new JsonObjectMapperParser<WishlistItineraryInfo>(WishlistItineraryInfo.class));
        return wishlistItineraryInfo.getWishlistId();
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
    	// Used when isHttpMockEnabled returns true, with its sleep duration read from the app
    	// context on each request.
    	return new JsonMockHttpService(urlSegments) {

            @Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return CoreAndroidApplication.get()
						.getAppContext().getHttpMockSleepDuration();
			}
			
			@Override
            protected String getSuffix(String path) {
                String suffix = null;
                
                List<String> paths = Lists.newArrayList();
                paths.add("mocks/json/mapi-flights_bookings_7de47a2b-2c87-11e4-b220-fa163e5c1939");
                paths.add("mocks/json/mapi-flights_bookings_b4f40fd3-386a-11e4-8739-fa163e5c1939");
                
                if (paths.contains(path)) {
                    suffix = FlightsAppModule.get().getFlightsAppContext().getFlightBookingMockResponse();
                    // For the first listed path only, any configured suffix containing
                    // riskQuestions collapses to exactly riskQuestions, so a value such as
                    // riskQuestionsAlt becomes riskQuestions.
                    if (suffix != null && suffix.contains("riskQuestions") && path.contains("7de47a2b-2c87-11e4-b220-fa163e5c1939")) {
                        suffix = "riskQuestions";
                    }
                }
                return suffix;
            }
        };
    }

    /**
     * Looks up an airline by its description text, without the testing header or UPA cookie.
     */
    public Airline getAirlineByDescription(String airlineDescription) {
        HttpService httpService = newGetService(MAPI_FLIGHTS, AIRLINES);
        httpService.addQueryParameter(DESCRIPTION, airlineDescription);

        Airline airline = httpService.execute(new JsonObjectMapperParser<Airline>(Airline.class));
        return airline;
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        // The server, and with it the base URL and processor chain, is read from the flights app
        // context on each call.
        return FlightsAppModule.get().getFlightsAppContext().getFlightsMobileApiServer();
    }
}
