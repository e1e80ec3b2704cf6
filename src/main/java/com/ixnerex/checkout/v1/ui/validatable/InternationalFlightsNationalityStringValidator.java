package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

/**
 * Valida el tag international flights restriction for foreigners para la entidad genérica String
 */
public class InternationalFlightsNationalityStringValidator extends AbstractInternationalFlightsNationalityValidator<String> {

	/**
	 * Checks a selected country given directly as its id string.
	 */
	public InternationalFlightsNationalityStringValidator(String countryCode) {
		super(countryCode);
	}

	@Override
	public List<IValidationErrorCode> validate(final String selectedCountryId) {
		// The id is compared ignoring case against the restricted country codes.
		return hasRestrictionsForForeigners(selectedCountryId);
	}

}
