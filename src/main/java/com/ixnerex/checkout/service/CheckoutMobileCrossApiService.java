/*
 * Wraps the mobile cross API. Each public method builds a request under the mapi-cross path on the
 * server from getServer, then parses the JSON reply into domain objects. Reviews are the
 * exception: they are posted as a body and the reply is not read. Bank card specifications go
 * through the configuration cache, while the other calls use the uncached builders. The base
 * service uses the two overrides to find the server and the HTTP mock flag.
 */
package com.ixnerex.checkout.service;

import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.commons.CityMapi;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MAPI-Cross services
 */
public class CheckoutMobileCrossApiService extends DespegarAndroidApiService {

	
	private static final String X_VERSION = "X-Version";
	private static final String TYPE = "type";
	public static final String ADMINISTRATIVE_DIVISIONS = "administrative-divisions";
	private static final String AUTOCOMPLETE = "autocomplete";
	private static final String BANKS = "banks";
	private static final String REVIEWS = "reviews";
	private static final String MAPI_CROSS = "mapi-cross";
	public static final String BY_COUNTRY_ID = "by-country-id";
	private static final String BOOKING_REVIEW_TYPE = "experience";

	/**
	 * Eight hours in milliseconds (8 × 60 × 60 × 1000 = 28,800,000), how long the cached bank card
	 * specification list is kept.
	 */
	private static final Long BANK_DRAWING_CARD_SPECIFICATIONS_CACHE_TIME_TO_LIVE = 8 * 60 * 60 * 1000L;
	private static final int CITIES_AUTOCOMPLETE_LIMIT = 20;

	
	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getAppContext().getMobileCrossApiServer();
	}
	
	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
	public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
		HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, CachingStrategy.CACHE_FIRST_WITH_CACHE_FORCED_ON_FAIL, BANK_DRAWING_CARD_SPECIFICATIONS_CACHE_TIME_TO_LIVE, MAPI_CROSS, BANKS);
		return httpService.execute(new JsonArrayMapperParser<BankDrawingCardSpecification>(BankDrawingCardSpecification.class));
	}
	
	public void addBookingReview(BookingReview bookingReview) {
		BodyEnclosingHttpService httpService = newPostService(MAPI_CROSS, REVIEWS);
		// getServer is read at call time, so the X-Version header follows whichever server the app
		// context currently returns.
		if (getServer().isProduction()) {
			httpService.addHeader(X_VERSION, "mapi-cross-v3_1.0.0");
		} else {
			httpService.addHeader(X_VERSION, "v3");
		}
		httpService.addQueryParameter(TYPE, BOOKING_REVIEW_TYPE);
		httpService.setBody(JsonMarshaller.marshall(bookingReview));
		httpService.execute();
	}
	
	public List<CityMapi> getCities(String countryId, String countryState, String searchString) {
		searchString = Sanitizer.plainStringWithoutExtraSpaces(searchString);
		List<CityMapi> cities;
		// The length check uses the sanitized value, and null or fewer than three characters
		// returns an empty list with no request; for example, "ab" gives an empty list and "abc"
		// queries autocomplete.
		if ((searchString != null) && (searchString.length() >= 3)) {
			// The path is mapi-cross/autocomplete/{upper-cased country id}/{search}, so countryId
			// must be non-null here.
			HttpService httpService = newGetService(MAPI_CROSS, AUTOCOMPLETE, countryId.toUpperCase(), searchString);
			if (StringUtils.isNotBlank(countryState)) {
				httpService.addQueryParameter("administrative_division_id", countryState);
			}
			httpService.addQueryParameter("city_result", CITIES_AUTOCOMPLETE_LIMIT);
			// The reply is parsed as a CityMapi array, and Arrays.asList makes a fixed-size list,
			// so unlike the ArrayList branch the caller cannot add or remove entries.
			cities = Arrays.asList(httpService.execute(new JsonObjectMapperParser<CityMapi[]>(CityMapi[].class)));
		} else {
			cities = new ArrayList<CityMapi>();
		}
		return cities;
	}
	
	public List<State> getStates(String countryId) {
		// The path is mapi-cross/administrative-divisions/by-country-id/{countryId}, parsed as a
		// JSON array of State.
		HttpService httpService = newGetService(MAPI_CROSS, ADMINISTRATIVE_DIVISIONS, BY_COUNTRY_ID, countryId);
		List<State> states = httpService.execute(new JsonArrayMapperParser<State>(State.class));
		return states;
	}

}
