/*
 * Loads the states of one country from the checkout API service, using the country code set
 * beforehand, and keeps the list for getStates. The state return type is only stored and returned
 * by its accessors; doExecute does not use it.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

public class BookingStateLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 3664075793422170346L;

	private List<State> states;

	private String selectedCountryCode;
	
	private StateReturnType stateReturnType;
	
	
	public void setSelectedCountryCode(String selectedCountryCode) {
		this.selectedCountryCode = selectedCountryCode;
	}

	public String getSelectedCountryCode() {
		return selectedCountryCode;
	}

	public void setStateReturnType(StateReturnType stateReturnType) {
		this.stateReturnType = stateReturnType;
	}

	public StateReturnType getStateReturnType() {
		return stateReturnType;
	}

	@Override
	protected void doExecute() {
		// The country code is passed on as set, null included. getStates returns null until this
		// has run.
		states = CheckoutAppModule.getCheckoutCrosssApiService().getStates(selectedCountryCode);
		
	}

	public List<State> getStates() {
		return states;
	}
}
