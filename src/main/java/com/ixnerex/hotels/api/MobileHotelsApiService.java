/*
 * Builds and runs HTTP requests against the hotels mobile API under the mapi-hotels path. It
 * covers availability searches by destination or by coordinates, single and batch hotel lookups,
 * reviews, and the booking steps: starting a checkout, fetching payment options and submitting the
 * booking form. Each public method creates a GET, POST or PATCH service from the inherited factory
 * methods and adds query parameters, a body, or tracking headers and cookies. It then runs the
 * service with a JSON parser that maps the response into a domain type. Requests go to the server
 * named by the hotels app context; when mocking is enabled, a JSON mock service answers and picks
 * its booking response from a stored preference.
 */
package com.ixnerex.hotels.api;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilitySearchResponse;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.domain.booking.GrossIncomeResponse;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutData;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutResponse;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.service.response.HotelReviewsResponse;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.List;
import java.util.Set;

public class MobileHotelsApiService extends DespegarAndroidApiService {

	/**
	 * First path segment of every request built here; the second segment picks the resource and
	 * any further segments are ids.
	 */
	private static final String MAPI_HOTELS = "mapi-hotels";

	private static final String AVAILABILITY = "availability";
	private static final String HOTELS = "hotels";
	private static final String REVIEWS = "reviews";
	private static final String BOOKINGS = "bookings";
	private static final String FORMS = "forms";


	/* Hotels Search query parameters */
	private static final String DESTINATION_IATA_CODE = "destination_code";
	private static final String DESTINATION_ID = "destination";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String CHECKIN_DATE = "checkin_date";
	private static final String CHECKOUT_DATE = "checkout_date";
	private static final String DISTRIBUTION = "distribution";
	private static final String CURRENCY_CODE = "currency_code";
	private static final String IDS = "ids";

	/* Hotels GrossIncome query parameters */
	private static final String AVAILABILITY_TOKEN = "availability_token";
	private static final String FISCAL_ID = "fiscal_id";
	private static final String PROVINCE_ID = "province_id";
	private static final String IS_INTERNATIONAL = "is_international";
	/**
	 * Carries the room choices of getMethodOfPaymentsWithGrossIncome as one comma-joined value.
	 */
	private static final String ROOM_CHOISES = "roompack_choice";

	private static final String TEST = "test";
	private static final String RADIUS = "radius";

	/**
	 * Read timeout in milliseconds, 120000 ms or two minutes, applied only to the bookHotel
	 * request.
	 */
	private static final Integer BOOKING_TIMEOUT = 120000;

	/**
	 * i.e: /mapi-hotels/availability?
	 * 	checkin_date=2012-06-17&
		checkout_date=2012-06-21&
		distribution=2-30&
		destination=<oid>
	 */
	public HotelAvailabilitySearchResponse getAvailabilityByCity(String cityOid, String cityIataCode, String checkin, String checkout, String distribution, String currencyCode, List<NameValuePair> params) {
		HttpService httpService = newGetService(MAPI_HOTELS, AVAILABILITY);
		// A non-null oid takes precedence, and the IATA code is sent only when the oid is null, so
		// just one of the two destination parameters is added.
		if(cityOid != null){
			httpService.addQueryParameter(DESTINATION_ID, cityOid);
		} else {
			httpService.addQueryParameter(DESTINATION_IATA_CODE, cityIataCode);
		}
		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution, currencyCode);
		// Extra caller-supplied filters are appended after the fixed search parameters.
		addQueryParameters(httpService, params);
		// Adds the tracking cookie when the helper judges it applicable, after every parameter is
		// in place and just before the request runs.
		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<HotelAvailabilitySearchResponse>(HotelAvailabilitySearchResponse.class));
	}

	/**
	 * i.e: /mapi-hotels/availability?
	 * 	checkin_date=2012-06-17&
		checkout_date=2012-06-21&
		distribution=2&
		latitude=<latitude>&
		longitude=<longitude>&
		radius=5km
	 */
	public HotelAvailabilitySearchResponse getAvailabilityByLocation(double latitude, double longitude, String radius, String checkin, String checkout, String distribution, String currencyCode, List<NameValuePair> params) {
		HttpService httpService = newGetService(MAPI_HOTELS, AVAILABILITY);
		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution, currencyCode);
		// Coordinates go in as doubles and no destination parameter is sent, so the search is
		// defined by the point and the radius string, for example 5km.
		httpService.addQueryParameter(LATITUDE, latitude);
		httpService.addQueryParameter(LONGITUDE, longitude);
		httpService.addQueryParameter(RADIUS, radius);
		addQueryParameters(httpService, params);
		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<HotelAvailabilitySearchResponse>(HotelAvailabilitySearchResponse.class));
	}

	/**
	 * i.e: /mapi-hotels/hotels?
	 * 	ids=4da2c0098520f74048500000
	 */
	public HotelMapi getHotel(String id) {
		HttpService httpService = newGetService(MAPI_HOTELS, HOTELS);
		httpService.addQueryParameter(IDS, id);
		UPACookieHelper.addCookieIfApplyTo(httpService);

        // The hotels endpoint answers with a JSON array even for one id, so the response is parsed
        // as HotelMapi[] and only the first element is returned.
        HotelMapi[] hotels = httpService.execute(new JsonObjectMapperParser<HotelMapi[]>(HotelMapi[].class));

        // A null or empty array means the id matched nothing, and it becomes a HOTEL_NOT_AVAILABLE
        // error instead of an index failure on hotels[0].
        if (hotels == null || hotels.length == 0) {
            throw HotelsErrorCode.HOTEL_NOT_AVAILABLE.newErrorCodeException();
        }
        return hotels[0];
	}

	/**
	 * Shared by the three availability calls; currency_code is added only when a currency is
	 * given, so a null currency omits the parameter.
	 */
	private void addBasicAvailabilityParameters(HttpService httpService, String checkin, String checkout, String distribution, String currencyCode) {
		httpService.addQueryParameter(CHECKIN_DATE, checkin);
		httpService.addQueryParameter(CHECKOUT_DATE, checkout);
		httpService.addQueryParameter(DISTRIBUTION, distribution);
		if (currencyCode != null) {
			httpService.addQueryParameter(CURRENCY_CODE, currencyCode);
		}
	}

	public HotelAvailabilityDetailMapi getHotelAvailabilityForBooking(String hotelId, String checkin, String checkout, String distribution, String currencyCode, Integer hotelPositionInResultList) {
		// The hotel id becomes a third path segment, giving mapi-hotels/availability/<hotelId>.
		HttpService httpService = newGetService(MAPI_HOTELS, AVAILABILITY, hotelId);
		addBasicAvailabilityParameters(httpService, checkin, checkout, distribution, currencyCode);
		// Sends the hotel's position in the result list as the selected-item-index tracking
		// header.
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.SELECTED_ITEM_INDEX, hotelPositionInResultList);
		UPACookieHelper.addCookieIfApplyTo(httpService);

		return httpService.execute(new JsonObjectMapperParser<HotelAvailabilityDetailMapi>(HotelAvailabilityDetailMapi.class));
	}

	public HotelReviewsResponse getHotelReviews(long hotelId, List<NameValuePair> params) {
		// The path is mapi-hotels/reviews/<hotelId>; paging or filter options come only through
		// params.
		HttpService httpService = newGetService(MAPI_HOTELS, REVIEWS, hotelId);
		addQueryParameters(httpService, params);

		return httpService.execute(new JsonObjectMapperParser<HotelReviewsResponse>(HotelReviewsResponse.class));
	}

	public void createReview(long hotelId, Review review) {
		BodyEnclosingHttpService httpService = newPostService(MAPI_HOTELS, REVIEWS, hotelId);
		httpService.setBody(JsonMarshaller.marshall(review));
		// Of all the calls here, only the review post sets SSL on its request.
		httpService.setSsl(true);
		// Runs without a parser, so nothing is returned to the caller.
		httpService.execute();
	}

	/**
	 * Starts a checkout by POSTing the marshalled data to mapi-hotels/bookings; the later booking
	 * calls take a bookingId in their path.
	 */
	public StartHotelCheckoutResponse startHotelCheckout(StartHotelCheckoutData startHotelCheckoutData) {
		BodyEnclosingHttpService httpService = newPostService(MAPI_HOTELS, BOOKINGS);
		httpService.setBody(JsonMarshaller.marshall(startHotelCheckoutData));
		// Sends the current UPA tracking URL as a header; this assumes UpaContext.get() returns a
		// context.
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);
		// Only this booking call adds the checkout user info header.
		UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
		StartHotelCheckoutResponse startHotelCheckoutResponse = httpService.execute(new JsonObjectMapperParser<StartHotelCheckoutResponse>(StartHotelCheckoutResponse.class));

		return startHotelCheckoutResponse;
	}

	public HotelBookingResponse bookHotel(String bookingId, String roomPackItemId, HotelBookingDefinition hotelBookingDefinition) {
    	// PATCH path is mapi-hotels/bookings/<bookingId>/forms/<roomPackItemId>, filling in the
    	// form of one room pack within one booking.
    	BodyEnclosingHttpService httpService = newPatchService(MAPI_HOTELS, BOOKINGS, bookingId, FORMS, roomPackItemId);
        httpService.setBody(JsonMarshaller.marshall(hotelBookingDefinition));
        // Only this request raises the read timeout, to BOOKING_TIMEOUT.
        httpService.setReadTimeout(BOOKING_TIMEOUT);
		UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(httpService);

        return httpService.execute(new JsonObjectMapperParser<HotelBookingResponse>(HotelBookingResponse.class));
    }

	public GrossIncomeResponse getMethodOfPaymentsWithGrossIncome(String bookingId, String availabilityToken, String fiscalId, String stateOid, boolean isInternational, List<String> roomChoices) {
		// GET on mapi-hotels/bookings/<bookingId>, with the availability token, fiscal id,
		// province and international flag as query values.
		HttpService httpService = newGetService(MAPI_HOTELS, BOOKINGS, bookingId);
		httpService.addQueryParameter(AVAILABILITY_TOKEN, availabilityToken);
		httpService.addQueryParameter(FISCAL_ID, fiscalId);
		httpService.addQueryParameter(PROVINCE_ID, stateOid);
		httpService.addQueryParameter(IS_INTERNATIONAL, isInternational);
		// Room choices travel as a single value built by StringUtils.joinIgnoreBlanks with a comma
		// separator.
		httpService.addQueryParameter(ROOM_CHOISES, StringUtils.joinIgnoreBlanks(roomChoices, ","));

		return httpService.execute(new JsonObjectMapperParser<GrossIncomeResponse>(GrossIncomeResponse.class));
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		// Mock service that the base class uses for mocked requests; it overrides the response
		// delay and the file suffix lookup.
		return new JsonMockHttpService(urlSegments) {

			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				// Each mocked response waits for the sleep duration configured in the core app
				// context.
				return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
			}

			@Override
			protected String getSuffix(String path) {
				//Busca definiciones de mocks
				String suffix = null;
				// Only these two booking-form mock paths get a suffix; every other path yields a
				// null suffix.
				List<String> paths = Lists.newArrayList();
				paths.add("mocks/json/mapi-hotels_bookings_2332e87b-799e-11e4-afe3-fa163e7a50a2_forms_Q1JFRElUX0NBUkR8MQ==");
				paths.add("mocks/json/mapi-hotels_bookings_f145b9a8-86f7-11e4-8c26-fa163e7a50a2_forms_Q1JFRElUX0NBUkR8MQ==");

				if (paths.contains(path)){
					// The suffix is the booking mock response stored in preferences, which is
					// "success" when nothing is stored.
					suffix = HotelsAppModule.get().getHotelsAppContext().getHotelBookingMockResponse();
					// A stored value containing riskQuestions is narrowed to exactly
					// riskQuestions, but only for the first of the two booking paths; the second
					// path keeps the stored value as it is.
					if (suffix != null && suffix.contains("riskQuestions") && path.contains("2332e87b-799e-11e4-afe3-fa163e7a50a2")){
						suffix = "riskQuestions";
					}
				}
				return suffix;
			}
		};
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	@Override
	protected Server getServer() {
		// Server choice is delegated to the hotels app context, which resolves it on every call.
		return HotelsAppModule.get().getHotelsAppContext().getHotelsMobileApiServer();
	}

	public List<IHotelInfo> getHotelsByOID(Set<String> ids) {
		HttpService httpService = newGetService(MAPI_HOTELS, HOTELS);
	    // All ids go in one comma-joined ids parameter, in the set's iteration order.
	    httpService.addQueryParameter(IDS, StringUtils.joinIgnoreBlanks(ids, ","));

	    // The raw List cast returns the parsed HotelInfo list as List<IHotelInfo> without building
	    // a new list.
	    return (List) httpService.execute(new JsonArrayMapperParser<HotelInfo>(HotelInfo.class));
	}

}
