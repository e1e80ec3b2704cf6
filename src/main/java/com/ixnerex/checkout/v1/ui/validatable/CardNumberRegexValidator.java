/*
 * Checks a card number against the number pattern of the card rule found by the shared lookup,
 * reporting INVALID_FIELD on mismatch.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CardNumberRegexValidator extends AbstractCardNumberValidator {

	public CardNumberRegexValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}

	public CardNumberRegexValidator(List<ICreditCardValidation> creditCards, ICreditCard selectedCreditCard) {
		super(creditCards, selectedCreditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String cardNumber) {
		final ICreditCardValidation card = getCreditCard();
		// Without a matching rule the number passes; matches requires the whole string to fit, so
		// a pattern that fits only a prefix still rejects it.
		if (card != null && !cardNumber.matches(card.getNumberRegex())) {
			return Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_FIELD);
		}
		return null;
	}

}
