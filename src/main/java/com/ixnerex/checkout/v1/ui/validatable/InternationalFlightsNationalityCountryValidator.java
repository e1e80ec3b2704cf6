package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

/**
 * Valida el tag international flights restriction for foreigners para la entidad Country
 */
public class InternationalFlightsNationalityCountryValidator extends AbstractInternationalFlightsNationalityValidator<Country> {

	/**
	 * Checks a selected Country by its id.
	 */
	public InternationalFlightsNationalityCountryValidator(String countryCode) {
		super(countryCode);
	}

	@Override
	public List<IValidationErrorCode> validate(Country selectedCountry) {
		// A null country throws.
		return hasRestrictionsForForeigners(selectedCountry.getId());
	}

}
