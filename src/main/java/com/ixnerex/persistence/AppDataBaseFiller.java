/*
 * Refreshes local reference data. Currencies and countries are fetched through the cross-API
 * service and replace what each repository held, and the city repository is emptied. The steps run
 * in order on the calling thread, so an exception while fetching currencies stops the method
 * before countries or cities are touched.
 */
package com.ixnerex.persistence;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.ixnerex.core.service.CoreMobileCrossApiService;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.List;

public class AppDataBaseFiller implements IDataBaseFiller {

	@Override
	public void fill() {

		// Both fetches below share this one caching strategy.
		CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST;
		CoreMobileCrossApiService coreMobileCrossApiService = new CoreMobileCrossApiService();

		// Currencies
		Repository<Currency> currencyRepository = AppLibApplication.get().getRepositoryInstance(Currency.class);
		List<Currency> currencies = coreMobileCrossApiService.getCurrencies(cachingStrategy);
		currencyRepository.replaceAll(currencies);

		// Countries
		Repository<Country> countriesRepository = AppLibApplication.get().getRepositoryInstance(Country.class);
		List<Country> countries = coreMobileCrossApiService.getCountries(cachingStrategy);
		countriesRepository.replaceAll(countries);

		// Cities
		Repository<City> citiesRepository = AppLibApplication.get().getRepositoryInstance(City.class);
		// Cities are only cleared here and are not refilled.
		citiesRepository.removeAll();

	}

}
