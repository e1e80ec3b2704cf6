/*
 * Checks the card security code against the code pattern of the card rule found by the shared
 * lookup.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CardSecurityCodeRegexValidator extends AbstractCardNumberValidator {

	public CardSecurityCodeRegexValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}

	public CardSecurityCodeRegexValidator(List<ICreditCardValidation> creditCards, ICreditCard selectedCreditCard) {
		super(creditCards, selectedCreditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String object) {
		final ICreditCardValidation card = getCreditCard();
		// Two ways to pass unchecked: no matching rule, or a rule with no code pattern; otherwise
		// the whole code must fit the pattern or INVALID_FIELD is returned.
		if (card != null) {
			final String regex = card.getCodeRegex();
			if (regex != null && !object.matches(regex)) {
				return Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_FIELD);
			}
		}
		return null;
	}

}
