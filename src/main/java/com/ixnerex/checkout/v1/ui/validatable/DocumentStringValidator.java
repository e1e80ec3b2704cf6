/*
 * Validates a document number by document type and site country. The type comes from a spinner's
 * selected key or from a fixed string, one per constructor, and the account API resolves it.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class DocumentStringValidator extends AbstractValidator<String> {

	private String countryCode;
	private ValidatableSpinner<AbstractOption> spinner;
	private String type;

	public DocumentStringValidator(String countryCode, ValidatableSpinner<AbstractOption> spinner) {
		this.countryCode = countryCode;
		this.spinner = spinner;
	}
	
	public DocumentStringValidator(String countryCode, String type) {
		this.countryCode = countryCode;
		this.type = type;
	}

	@Override
	public List<IValidationErrorCode> validate(String object) {
		String validationType = null;
		// No type, from an empty selection or a null key, means nothing is checked.
		if (spinner != null) {
			AbstractOption option = spinner.getSelectedItem();
			if (option != null && option.getKey() != null) {
				validationType = option.getKey();
			}
		} else {
			validationType = type;
		}

		if (validationType != null) {
			ICheckoutDocumentType checkoutDocumentType = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(validationType);
			// A null resolved type takes the generic rule below; local types are checked only for
			// Chile and Brazil.
			if (checkoutDocumentType != null && checkoutDocumentType.isLocal()) {
				if (CountryType.CHILE.getCountryCode().equals(countryCode)) {
					// One or more nonzero digits first, further digits optionally split by "-",
					// "," or ".", then optional "-" and K: "12.345.678-K" passes, "012345" fails.
					if (!object.matches("^[1-9]+([-,.]?[0-9])*-?[k,K]?$")) {
						return Lists.<IValidationErrorCode> newArrayList(IValidationErrorCode.INVALID_FIELD);
					}
				} else if (CountryType.BRASIL.getCountryCode().equals(countryCode)) {
					// Either 3-3-3-2 digits with any character between the first groups and "-"
					// before the last, or only digits, empty included.
					if (!object.matches("^(\\d{3}.\\d{3}.\\d{3}-\\d{2})|([0-9]*)$")) {
						return Lists.<IValidationErrorCode> newArrayList(IValidationErrorCode.INVALID_FIELD);
					}
				}
			} else {
				// Any characters around at least six ASCII letters or digits: "AB-1234" has six
				// and passes, "AB12" fails.
				if (!object.matches("^.*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*[a-zA-Z0-9].*$")) {
					return Lists.<IValidationErrorCode> newArrayList(IValidationErrorCode.INVALID_FIELD);
				}
			}
		}
		return null;
	}

}
