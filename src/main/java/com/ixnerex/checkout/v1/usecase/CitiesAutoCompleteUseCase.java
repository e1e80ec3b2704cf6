/*
 * Autocomplete use case that fills its items with the cities the checkout API service returns for
 * the country code, the state id and the search text.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;

/**
 * Suggests cities for the typed text within a country and, when set, one of its states.
 */
public class CitiesAutoCompleteUseCase extends AbstractAutoCompleteUseCase<CityMapi> {

	private static final long serialVersionUID = -1405216417913932911L;

	private String countryCode;
	private String stateId;

	@Override
	protected void doExecute() {
		// Both filters stay null until their setters are called and are passed on as they are.
		setItems(CheckoutAppModule.getCheckoutCrosssApiService().getCities(countryCode, stateId, getSearch()));
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

}
