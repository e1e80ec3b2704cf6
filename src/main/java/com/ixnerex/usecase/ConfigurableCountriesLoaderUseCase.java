/*
 * Loads the configurable countries from the Country repository, filtered by the codes CountryType
 * returns, and sorts them with the country-name comparator. getCountries returns null until
 * doExecute has run.
 */
package com.ixnerex.usecase;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.places.Country;

import java.util.Collections;
import java.util.List;

public class ConfigurableCountriesLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4307986809457777253L;

	private List<Country> countries;

	@Override
	protected void doExecute() {
		this.countries = AbstractApplication.get().getRepositoryInstance(Country.class).getAll(CountryType.getAllConfigurableCountryCodes());
		Collections.sort(countries, Country.createCountryNameComparator());
	}

	public List<Country> getCountries() {
		return this.countries;
	}
}
