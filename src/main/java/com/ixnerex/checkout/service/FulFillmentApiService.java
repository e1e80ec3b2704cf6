/*
 * Fetches card rate descriptions from the fulfillment service. getCardTeas requests
 * fulfillment/checkout/rate-description and keeps the reply in the configuration cache for one day
 * with a cache-first strategy. It wraps the JSON object, read as a map of string-to-string maps,
 * in a CardTeaResponse.
 */
package com.ixnerex.checkout.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.service.response.CardTeaResponse;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.Map;

/**
 * Fulfillment services
 */
public class FulFillmentApiService extends DespegarAndroidApiService {

	private static final String RATE_DESCRIPTION = "rate-description";
	private static final String CHECKOUT = "checkout";
	private static final String FULFILLMENT = "fulfillment";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, one day.
	 */
	private static final Long TEA_TIME_TO_LIVE = 24 * 60 * 60 * 1000L;
	
	@Override
	protected Server getServer() {
		return CheckoutAppModule.get().getCheckoutAppContext().getFulFillmentApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
	@SuppressWarnings("unchecked")
	public CardTeaResponse getCardTeas() {
		HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, CachingStrategy.CACHE_FIRST, TEA_TIME_TO_LIVE, FULFILLMENT, CHECKOUT, RATE_DESCRIPTION);
		// The parser is given the raw Map type, so assigning its result to the nested generic map
		// is unchecked; the annotation on the method silences that warning.
		Map<String, Map<String, String>> response = httpService.execute(new JsonObjectMapperParser<Map>(Map.class));
		return new CardTeaResponse(response);
	}
}
