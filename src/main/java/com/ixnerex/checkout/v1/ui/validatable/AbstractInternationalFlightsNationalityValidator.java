/*
 * Flags a chosen nationality when the configured country code is on a restricted list, which holds
 * only Venezuela, and the chosen country differs from it.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public abstract class AbstractInternationalFlightsNationalityValidator<T> extends AbstractValidator<T> {

	private static final List<CountryType> COUNTRY_TYPES_TO_VALIDATE = Lists.newArrayList(CountryType.VENEZUELA);

	private String countryCode;

	public AbstractInternationalFlightsNationalityValidator(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * For any other configured country the result is null, so every nationality passes; both
	 * comparisons ignore case, and a mismatch gives INVALID_FIELD.
	 */
	protected List<IValidationErrorCode> hasRestrictionsForForeigners(final String selectedCountryId) {
		for (CountryType countryType : COUNTRY_TYPES_TO_VALIDATE) {
			if (countryType.getCountryCode().equalsIgnoreCase(this.countryCode) && !countryType.getCountryCode().equalsIgnoreCase(selectedCountryId)) {
				return Lists.<IValidationErrorCode> newArrayList(IValidationErrorCode.INVALID_FIELD);
			}
		}
		return null;
	}

}
