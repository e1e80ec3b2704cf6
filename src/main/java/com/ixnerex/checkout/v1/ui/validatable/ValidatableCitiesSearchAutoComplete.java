/*
 * Autocomplete field for cities that shows each city by its full name, with searches narrowed by
 * country code and state id. Each call to setExtraFilters installs a fresh
 * CitiesAutoCompleteUseCase, so the filters must be set before results for them are expected.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.usecase.CitiesAutoCompleteUseCase;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.ui.validatable.AbstractValidatableSearchAutoComplete;

public class ValidatableCitiesSearchAutoComplete extends AbstractValidatableSearchAutoComplete<CityMapi> {

	private String countryCode;
	private String stateId;

	public ValidatableCitiesSearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableCitiesSearchAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableCitiesSearchAutoComplete(Context context) {
		super(context);
	}

	@Override
	protected String getTextFromItem(CityMapi item) {
		return item == null ? null : item.getFullName();
	}

	public void setExtraFilters(String newCountryCode, String newStateId) {

		// Only a change from a non-null earlier value counts. The first call, coming from null,
		// keeps the current entry, while a later switch of country or state clears it.
		boolean justChangedFilters = (countryCode != null && !countryCode.equals(newCountryCode)) || (stateId != null && !stateId.equals(newStateId));

		if (justChangedFilters) {
			clear();
		}

		countryCode = newCountryCode;
		stateId = newStateId;

		// A new use case is built even when the filters did not change.
		CitiesAutoCompleteUseCase autoCompleteUseCase = new CitiesAutoCompleteUseCase();
		autoCompleteUseCase.setCountryCode(countryCode);
		autoCompleteUseCase.setStateId(stateId);

		setAutocompleteUseCase(autoCompleteUseCase);

	}
}
