/*
 * Builds the list of countries for an area-code picker and finds the country matching a given
 * code. The countries come from the local repository; when it holds none, they are fetched from
 * the mobile API and stored, so later runs read them locally. Set the country code before
 * execution, then read both results through the getters.
 */
package com.ixnerex.travelkit.usecase.areacode;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.util.WithoutAccentsComparator;
import com.ixnerex.travelkit.api.cross.TravelKitCrossMobileApiService;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.Collections;
import java.util.List;

public class AreaCodeUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 8680884683955920361L;
	
	/**
	 * Stays null when no country id equals countryCode, and also when countryCode is null, because
	 * equals(null) is false.
	 */
	private Country actualCountry;
	private List<Country> countries;
	private String countryCode;
	
	@Override
	protected void doExecute() {
		Repository<Country> countryRepository = CoreAndroidApplication.get().getRepositoryInstance(Country.class);
		List<Country> allCountries = countryRepository.getAll();
		// A null or empty repository result means nothing is stored yet; the API fetch bypasses
		// the HTTP cache and its result is saved for the next run.
		if (allCountries == null || allCountries.isEmpty()) {
			TravelKitCrossMobileApiService travelKitMobileApiService = TravelKitAppModule.getTravelKitMobileApiService();
			allCountries = travelKitMobileApiService.getCountries(CachingStrategy.NO_CACHE);
			countryRepository.addAll(allCountries);
		}
		
		this.countries = Lists.newArrayList();
		for (Country country : allCountries) {
			// The current country is matched separately, so it can be found even when it is left
			// out of the picker list for lacking valid phone codes.
			if (country.hasValidPhoneCodes()) {
				this.countries.add(country);
			}
			if (country.getId().equals(countryCode)) {
				this.actualCountry = country;
			}
		}
		Collections.sort(this.countries, new WithoutAccentsComparator());
	}
	
	public List<Country> getCountries() {
		return this.countries;
	}
	
	public Country getActualCountry() {
		return this.actualCountry;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
