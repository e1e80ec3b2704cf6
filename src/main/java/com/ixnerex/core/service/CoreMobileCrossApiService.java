/*
 * Client for the mobile cross API under mapi-cross/travellerskit, with the server and mock flag
 * taken from the application context. Country and currency lists go through the configuration
 * cache using a caching strategy chosen by the caller, while the deprecated single-currency lookup
 * is an uncached GET.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.List;

public class CoreMobileCrossApiService extends DespegarAndroidApiService {

	private static final String CURRENCIES = "currencies";
	private static final String COUNTRIES = "countries";
	private static final String MAPI_CROSS = "mapi-cross";
	private static final String TRAVELLERSKIT = "travellerskit";

	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getAppContext().getMobileCrossApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	public List<Country> getCountries(CachingStrategy cachingStrategy) {
		// Requests mapi-cross/travellerskit/countries through the CONFIGURATION cache and parses
		// the response as a JSON array of Country.
		HttpService getService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, COUNTRIES);
		List<Country> execute = getService.execute(new JsonArrayMapperParser<Country>(Country.class));
		return execute;
	}

	public List<Currency> getCurrencies(CachingStrategy cachingStrategy) {
		// Same path and cache as getCountries, ending in currencies and parsed into Currency
		// objects.
		HttpService getService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, TRAVELLERSKIT, CURRENCIES);
		List<Currency> execute = getService.execute(new JsonArrayMapperParser<Currency>(Currency.class));
		return execute;
	}

	@Deprecated
	public Currency getCurrency(String currencyId) {
		// Appends currencyId to the path and bypasses the cache, parsing a single JSON object.
		HttpService getService = newGetService(MAPI_CROSS, TRAVELLERSKIT, CURRENCIES, currencyId);
		Currency execute = getService.execute(new JsonObjectMapperParser<Currency>(Currency.class));
		return execute;
	}

}
