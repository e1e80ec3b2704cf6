/*
 * Checks that a phone country code equals the phone code of one of the given countries.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CountryCodeValidator extends AbstractValidator<String> {

    private List<Country> countries;

    public CountryCodeValidator(final List<Country> countries) {
    	this.countries = countries;
    }

	@Override
	public List<IValidationErrorCode> validate(String countryPhoneCode) {
		boolean isValid = false;

		for (Country country : countries) {
			// Countries with a null or empty phone code are skipped. The comparison is exact and
			// case-sensitive, so "54" matches a country with code 54 but " 54" does not.
			if (country.getPhoneCode() != null && !country.getPhoneCode().isEmpty()) {
				if (country.getPhoneCode().equals(countryPhoneCode)) {
					isValid = true;
					break;
				}
			}
		}

		// Null means valid, and an invalid code yields a single INVALID_FIELD error.
		return (!isValid) ? Lists.newArrayList(IValidationErrorCode.INVALID_FIELD) : null;
	}
}
