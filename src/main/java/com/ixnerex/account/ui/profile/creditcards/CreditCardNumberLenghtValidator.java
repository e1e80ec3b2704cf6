/*
 * Length rule for the card number field, tied to the card type spinner. validate looks up the
 * chosen card's validation through getCreditCard on every call and returns either a single
 * INVALID_LENGTH code or null.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.widget.Spinner;

import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * Checks the card number against the length regex of the card chosen in the spinner. It passes when
 * no card rule matches.
 */
public class CreditCardNumberLenghtValidator extends AbstractCreditCardNumberValidator {

	public CreditCardNumberLenghtValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}

	@Override
	public List<IValidationErrorCode> validate(String cardNumber) {
		ICreditCardValidation card = getCreditCard();
		// String.matches needs the whole number to fit the regex, not just a part of it. A null
		// return means the number is valid.
		if (card != null && !cardNumber.matches(card.getLengthRegex())) {
			return Lists.newArrayList(IValidationErrorCode.INVALID_LENGTH);
		}
		return null;
	}
}
